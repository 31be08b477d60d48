// Stand-in for the outside library com.macrofocus.common (not served by any registry): a changeable filter of elements.
package com.macrofocus.common.filter

/**
 * The set of elements filtered out, iterated in the order they were set.
 */
interface MutableFilter<T> : Iterable<T> {
    /**
     * True when [element] is filtered out.
     */
    fun isFiltered(element: T): Boolean

    /**
     * Makes [elements] the elements filtered out.
     */
    fun setFilteredIterable(elements: Iterable<T>)

    /**
     * Tells [listener] of each later change of the filter.
     */
    fun addFilterListener(listener: FilterListener<T>)
}
