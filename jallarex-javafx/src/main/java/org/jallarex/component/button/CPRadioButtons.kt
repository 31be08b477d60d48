/*
 * Builds a horizontal row of radio buttons, one per value, labelled with each value's toString.
 * Sharing one ToggleGroup means at most one button is selected at a time. A value-to-button map
 * lets selection events and setEnabled find a value's button. Each button's userData carries its
 * value back to the optional MutableSingleSelection when the group's toggle changes.
 */
package org.jallarex.component.button

import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import java.util.HashMap
import javafx.scene.control.RadioButton
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import org.jallarex.component.CPComponent

class CPRadioButtons<T>(selection: MutableSingleSelection<T>? = null, values: Array<T>) : CPComponent {

    override val nativeComponent: HBox
    private var group: ToggleGroup? = null
    private var map: MutableMap<T, RadioButton>? = null

    init {
        nativeComponent = HBox()
        nativeComponent.maxWidth = java.lang.Double.POSITIVE_INFINITY

        map = HashMap()
        group = ToggleGroup()
        for (value in values) {
            val radioButton = RadioButton(value.toString())
            radioButton.maxWidth = java.lang.Double.POSITIVE_INFINITY
            radioButton.userData = value
            radioButton.toggleGroup = group
            // Equal values share a key, so a later button replaces an earlier one in the map,
            // although both stay in the row.
            map!![value] = radioButton
            nativeComponent.children.add(radioButton)
            // Setting ALWAYS together with an unbounded max width makes the buttons share any
            // extra row width.
            HBox.setHgrow(radioButton, Priority.ALWAYS)
        }
        setSelection(selection)
    }

    fun setSelection(selection: MutableSingleSelection<T>?) {
        // Writes the userData of the newly selected toggle, which is its value, into the
        // selection.
        group!!.selectedToggleProperty().addListener { _, _, newValue -> selection?.selected = newValue.userData as T }
        // An inactive selection leaves every button unselected.
        if (selection != null && selection.isActive) {
            map!![selection.selected]!!.isSelected = true
        }
        if (selection != null) {
            selection.addSingleSelectionListener(object : SingleSelectionListener<T> {
                override fun selectionChanged(event: SingleSelectionEvent<T>) {
                    map!![event.currentSelection]!!.isSelected = true
                }
            })
        }
    }

    /**
     * The element must be one of the constructor's values, because the lookup is forced non-null.
     */
    fun setEnabled(element: T, enabled: Boolean) {
        map!![element]!!.isDisable = !enabled
    }
}
