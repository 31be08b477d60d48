// Stand-in for the outside library com.macrofocus.common (not served by any registry): a selection of several elements held in a set.
package com.macrofocus.common.selection

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the selected elements in a set; each change that alters the set tells the listeners once.
 * The set is replaced, never changed in place, so other threads may read it while it changes.
 */
class SimpleSelection<T> : MutableSelection<T> {
    @Volatile
    private var selected: Set<T> = emptySet()
    private val listeners = CopyOnWriteArrayList<SelectionListener<T>>()

    override val isActive: Boolean
        get() = selected.isNotEmpty()

    override val selectedCount: Int
        get() = selected.size

    override fun isSelected(element: T): Boolean = element in selected

    override fun iterator(): Iterator<T> = selected.iterator()

    override fun setSelectedElement(element: T) = replace(setOf(element))

    override fun setSelectedElements(vararg elements: T) = replace(elements.toCollection(LinkedHashSet()))

    override fun setSelectedIterable(elements: Iterable<T>) = replace(elements.toCollection(LinkedHashSet()))

    override fun setSelectedState(element: T, selected: Boolean) = setSelectedIterableState(listOf(element), selected)

    override fun setSelectedIterableState(elements: Iterable<T>, selected: Boolean) {
        val next = LinkedHashSet(this.selected)
        if (selected) next.addAll(elements) else next.removeAll(elements.toSet())
        replace(next)
    }

    override fun clearSelection() = replace(emptySet())

    override fun addSelectionListener(listener: SelectionListener<T>) {
        listeners.add(listener)
    }

    override fun removeSelectionListener(listener: SelectionListener<T>) {
        listeners.remove(listener)
    }

    private fun replace(next: Set<T>) {
        if (next != selected) {
            selected = next
            val event = SelectionEvent<T>()
            for (listener in listeners) {
                listener.selectionChanged(event)
            }
        }
    }
}
