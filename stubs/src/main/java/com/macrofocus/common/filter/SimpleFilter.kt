// Stand-in for the outside library com.macrofocus.common (not served by any registry): a filter held in a set.
package com.macrofocus.common.filter

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the elements filtered out in a set; a change that alters the set tells the listeners once.
 * The set is replaced, never changed in place, so other threads may read it while it changes.
 */
class SimpleFilter<T> : MutableFilter<T> {
    @Volatile
    private var filtered: Set<T> = emptySet()
    private val listeners = CopyOnWriteArrayList<FilterListener<T>>()

    override fun isFiltered(element: T): Boolean = element in filtered

    override fun iterator(): Iterator<T> = filtered.iterator()

    override fun setFilteredIterable(elements: Iterable<T>) {
        val next = elements.toCollection(LinkedHashSet())
        if (next != filtered) {
            filtered = next
            val event = FilterEvent<T>()
            for (listener in listeners) {
                listener.filterChanged(event)
            }
        }
    }

    override fun addFilterListener(listener: FilterListener<T>) {
        listeners.add(listener)
    }
}
