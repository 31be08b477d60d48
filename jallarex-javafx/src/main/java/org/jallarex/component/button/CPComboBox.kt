/*
 * Wraps a JavaFX ComboBox and keeps it in step with a MutableSingleSelection in both directions. A
 * change listener on the box's selected item writes into the selection, and a selection listener
 * pushes the selection's current value back into the box. setModel swaps the selection and the
 * item list, detaching both listeners from the old model first. setFormat turns items into text
 * through a CPFormat, and setRenderer makes each item's rendered component the graphic of both the
 * button cell and the drop-down cells.
 */
package org.jallarex.component.button

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import javafx.beans.value.ChangeListener
import javafx.scene.control.ComboBox
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.util.Callback
import javafx.util.StringConverter
import org.jallarex.component.CPComponent

class CPComboBox<E>(selection: MutableSingleSelection<E> = SimpleSingleSelection(), values: Iterable<E> = emptyList()) : CPComponent {
    override val nativeComponent: ComboBox<E>
    private var selection: MutableSingleSelection<E>? = null
    /**
     * Held in a field so setModel can remove this exact instance later. It writes through
     * this.selection, so it always targets the current model.
     */
    private val changeListener = ChangeListener<E> { _, _, newValue -> this.selection?.selected = newValue }
    /**
     * Also held in a field so it can be removed from an outgoing model in setModel.
     */
    private val selectionListener = object : SingleSelectionListener<E> {
        override fun selectionChanged(event: SingleSelectionEvent<E>) {
            nativeComponent.selectionModel.select(event.currentSelection)
        }
    }

    init {
        nativeComponent = ComboBox()
        // An unbounded max width lets the box stretch to fill whatever space its layout gives it.
        nativeComponent.maxWidth = java.lang.Double.POSITIVE_INFINITY
        setModel(selection, values)
    }

    fun setModel(selection: MutableSingleSelection<E>?, values: Iterable<E>) {
        run {
            // On the first call from init, this.selection is still null, so this step is skipped.
            // Detaching first stops the clearing and selecting below from writing into the old
            // model.
            if (this.selection != null) {
                this.selection!!.removeSingleSelectionListener(selectionListener)
                nativeComponent.selectionModel.selectedItemProperty().removeListener(changeListener)
            }

            nativeComponent.items.clear()
            for (value in values) {
                nativeComponent.items.add(value)
            }

            // The new model's value is selected before the listeners are attached, so this first
            // select does not echo back into the selection.
            nativeComponent.selectionModel.select(selection!!.selected)

            this.selection = selection
            this.selection!!.addSingleSelectionListener(selectionListener)
            nativeComponent.selectionModel.selectedItemProperty().addListener(changeListener)
        }
    }

    fun setFormat(format: CPFormat<E>?) {
        nativeComponent.converter = object : StringConverter<E>() {
            override fun toString(obj: E?): String {
                return (if (format != null) format.formatHtml(obj!!, false) else null)!!
            }

            // Returns null when no format is set, and also when parsing throws ParsingException
            // instead of passing the exception on.
            override fun fromString(string: String): E? {
                return try {
                    format?.parse(string)
                } catch (e: CPFormat.ParsingException) {
                    null
                }
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        nativeComponent.disableProperty().setValue(!enabled)
    }

    /**
     * The button cell shows the chosen item, and the cell factory builds a new cell for each
     * drop-down row. Both use the same renderer and replace the graphic on every updateItem call,
     * including calls for empty cells.
     */
    fun setRenderer(itemRenderer: ItemRenderer<E>?) {
        nativeComponent.buttonCell = object : ListCell<E>() {
            override fun updateItem(item: E, empty: Boolean) {
                super.updateItem(item, empty)
                graphic = itemRenderer!!.render(item)!!.nativeComponent
            }
        }
        nativeComponent.cellFactory = object : Callback<ListView<E>, ListCell<E>> {
            override fun call(param: ListView<E>): ListCell<E> {
                return object : ListCell<E>() {
                    override fun updateItem(item: E, empty: Boolean) {
                        super.updateItem(item, empty)
                        graphic = itemRenderer!!.render(item)!!.nativeComponent
                    }
                }
            }
        }
    }

    /**
     * The returned component's nativeComponent becomes the cell's graphic.
     */
    interface ItemRenderer<E> {
        fun render(item: E): CPComponent?
    }
}
