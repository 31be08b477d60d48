package org.jallarex.component.button

import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import javax.swing.ButtonGroup
import javax.swing.JPanel
import javax.swing.JRadioButton
import org.jallarex.component.CPComponent

class CPRadioButtons<T>(
    selection: MutableSingleSelection<T>? = null,
    values: Array<T>
) : CPComponent {

    /**
     * The group keeps at most one of these buttons selected at a time.
     */
    val group = ButtonGroup()
    override val nativeComponent = JPanel()
    private val map = HashMap<T, JRadioButton>()

    init {
        for (value in values) {
            // The label is the value's string form. Values act as map keys, so duplicate values
            // keep only the last button in the map.
            val button = JRadioButton("$value")
            group.add(button)
            map[value] = button
            nativeComponent.add(button)
        }
        setSelection(selection)
    }

    fun setSelection(selection: MutableSingleSelection<T>?) {
        if (selection != null) {
            // Each call adds another listener to the buttons, and earlier ones stay attached.
            for ((value, button) in map) {
                button.addActionListener { selection.selected = value }
            }
            // A selected value that has no button leaves the buttons as they are.
            map[selection.selected]?.isSelected = true
            selection.addSingleSelectionListener(object : SingleSelectionListener<T> {
                override fun selectionChanged(event: SingleSelectionEvent<T>) {
                    map[event.currentSelection]?.isSelected = true
                }
            })
        }
    }

    fun setEnabled(element: T?, enabled: Boolean) {
        map[element]?.isEnabled = enabled
    }
}
