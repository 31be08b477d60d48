// Stand-in for the outside library com.macrofocus.common (not served by any registry): a set kept in the order of a comparator.
package com.macrofocus.common.collection

import java.util.TreeSet

/**
 * A set kept sorted by [comparator], starting with [elements]. Elements the comparator finds equal
 * count as one.
 */
class SortedSet<E>(comparator: Comparator<in E>, elements: Iterable<E> = emptyList()) : AbstractMutableSet<E>() {
    private val set = TreeSet<E>(comparator)

    init {
        set.addAll(elements)
    }

    override val size: Int
        get() = set.size

    override fun iterator(): MutableIterator<E> = set.iterator()

    override fun add(element: E): Boolean = set.add(element)

    override fun contains(element: E): Boolean = set.contains(element)

    override fun remove(element: E): Boolean = set.remove(element)

    override fun clear() = set.clear()
}
