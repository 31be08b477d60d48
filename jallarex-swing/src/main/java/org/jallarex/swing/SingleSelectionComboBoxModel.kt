/*
 * Keeps a combo box model's selected item in step, both ways, with either a MutableSingleSelection
 * or a MutableProperty. Each constructor loads the values first, then calls the init overload that
 * matches its source's static type. That init copies the source's current value into the model and
 * listens to the source to update the selected item. Only after that does it add a list listener
 * that writes selection changes back.
 */
package org.jallarex.swing

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import javax.swing.DefaultComboBoxModel
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class SingleSelectionComboBoxModel<E> : DefaultComboBoxModel<E> {

    constructor(selection: MutableSingleSelection<E>, vararg values: E) {
        for (value in values) {
            addElement(value)
        }
        init(selection)
    }

    constructor(selection: MutableSingleSelection<E>, values: Iterable<E>) {
        for (value in values) {
            addElement(value)
        }
        init(selection)
    }

    constructor(selection: MutableProperty<E>, vararg values: E) {
        for (value in values) {
            addElement(value)
        }
        init(selection)
    }

    constructor(selection: MutableProperty<E>, values: Iterable<E>) {
        for (value in values) {
            addElement(value)
        }
        init(selection)
    }

    private fun init(selection: MutableSingleSelection<E>) {
        selection.addSingleSelectionListener(object : SingleSelectionListener<E> {
            override fun selectionChanged(event: SingleSelectionEvent<E>) {
                selectedItem = event.currentSelection
            }
        })

        // DefaultComboBoxModel.addElement already selected the first value when the list was
        // empty; this replaces it with the selection's current value.
        selectedItem = selection.selected

        addListDataListener(object : ListDataListener {
            override fun intervalAdded(e: ListDataEvent) {

            }

            override fun intervalRemoved(e: ListDataEvent) {

            }

            override fun contentsChanged(e: ListDataEvent) {
                // This runs whenever setSelectedItem changes the item, including when the
                // selection listener above applies an event, so the value just received is written
                // back to the selection.
                selection.selected = selectedItem as E?
            }
        })
    }

    /**
     * The MutableProperty constructors use this overload; it follows property.value instead of
     * selection.selected.
     */
    private fun init(property: MutableProperty<E>) {
        property.addPropertyListener(object : PropertyListener<E> {
            override fun propertyChanged(event: PropertyEvent<E>) {
                selectedItem = event.newValue
            }
        })

        selectedItem = property.value

        addListDataListener(object : ListDataListener {
            override fun intervalAdded(e: ListDataEvent) {

            }

            override fun intervalRemoved(e: ListDataEvent) {

            }

            override fun contentsChanged(e: ListDataEvent) {
                property.value = selectedItem as E
            }
        })
    }
}
