// Stand-in for the outside library com.macrofocus.common (not served by any registry): a selection of at most one element held in a field.
package com.macrofocus.common.selection

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the selected element, starting with [selected]; selecting an equal element tells no one.
 */
class SimpleSingleSelection<T>(selected: T? = null) : MutableSingleSelection<T> {
    private val singleListeners = CopyOnWriteArrayList<SingleSelectionListener<T>>()
    private val listeners = CopyOnWriteArrayList<SelectionListener<T>>()

    @Volatile
    override var selected: T? = selected
        set(value) {
            if (field != value) {
                field = value
                val singleEvent = SingleSelectionEvent(value)
                for (listener in singleListeners) {
                    listener.selectionChanged(singleEvent)
                }
                val event = SelectionEvent<T>()
                for (listener in listeners) {
                    listener.selectionChanged(event)
                }
            }
        }

    override val isActive: Boolean
        get() = selected != null

    override fun isSelected(element: T): Boolean = element != null && element == selected

    override fun setSelectedElement(element: T?) {
        selected = element
    }

    override fun clearSelection() {
        selected = null
    }

    override fun addSingleSelectionListener(listener: SingleSelectionListener<T>) {
        singleListeners.add(listener)
    }

    override fun removeSingleSelectionListener(listener: SingleSelectionListener<T>) {
        singleListeners.remove(listener)
    }

    override fun addSelectionListener(listener: SelectionListener<T>) {
        listeners.add(listener)
    }

    override fun removeSelectionListener(listener: SelectionListener<T>) {
        listeners.remove(listener)
    }
}
