// Stand-in for the outside library com.macrofocus.common (not served by any registry): lazy views over iterables.
package com.macrofocus.common.collection

/**
 * Lazy views over iterables: each iteration reads the underlying iterables anew.
 */
object Iterables {
    /**
     * Decides whether an element is kept.
     */
    interface Condition<T> {
        fun apply(param: T?): Boolean
    }

    /**
     * The elements of [iterable] that [condition] keeps, in their order.
     */
    fun <T> conditional(iterable: Iterable<T?>, condition: Condition<T>): Iterable<T> =
        object : Iterable<T> {
            @Suppress("UNCHECKED_CAST")
            override fun iterator(): Iterator<T> = iterable.asSequence().filter { condition.apply(it) }.map { it as T }.iterator()
        }

    /**
     * The elements of each of [iterables], one iterable after the other.
     */
    fun <T> concatenate(vararg iterables: Iterable<T>): Iterable<T> =
        object : Iterable<T> {
            override fun iterator(): Iterator<T> = iterables.asSequence().flatMap { it.asSequence() }.iterator()
        }
}
