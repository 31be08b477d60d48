/*
 * Mirrors a MutableProperty as the selection of a combo box model loaded with the given values.
 * Property changes set the selected item, and selection changes in the model are written back to
 * the property.
 */
package org.jallarex.swing

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import javax.swing.DefaultComboBoxModel
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class PropertyComboBoxModel<E> : DefaultComboBoxModel<Any?> {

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

    private fun init(property: MutableProperty<E>) {
        property.addPropertyListener(object : PropertyListener<E> {
            override fun propertyChanged(event: PropertyEvent<E>) {
                selectedItem = event.newValue
            }
        })

        // This is copied before the list listener is registered, so this first sync never writes
        // back to the property.
        selectedItem = property.value

        addListDataListener(object : ListDataListener {
            override fun intervalAdded(e: ListDataEvent) {

            }

            override fun intervalRemoved(e: ListDataEvent) {

            }

            override fun contentsChanged(e: ListDataEvent) {
                // DefaultComboBoxModel fires contentsChanged when its selected item changes, so
                // this is how a choice in the combo box reaches the property.
                property.value = selectedItem as E
            }
        })
    }

}
