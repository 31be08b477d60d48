// Stand-in for the outside library com.macrofocus.common (not served by any registry): keeps two filters in step.
package com.macrofocus.common.filter

import com.macrofocus.common.properties.CopyGuard

/**
 * Keeps two filters of different element types in step: each change of one is copied into the
 * other through [a2b] or [b2a]. Only changes made after construction are copied, since the
 * mappings may rely on subclass state that is not yet set while this constructor runs.
 */
abstract class AbstractFilterCoordinator<A, B>(
    private val filterA: MutableFilter<A>,
    private val filterB: MutableFilter<B>,
) {
    private val guard = CopyGuard()

    init {
        filterA.addFilterListener(object : FilterListener<A> {
            override fun filterChanged(event: FilterEvent<A>) {
                guard.copy { filterB.setFilteredIterable(filterA.map { a2b(it) }) }
            }
        })
        filterB.addFilterListener(object : FilterListener<B> {
            override fun filterChanged(event: FilterEvent<B>) {
                guard.copy { filterA.setFilteredIterable(filterB.map { b2a(it) }) }
            }
        })
    }

    /**
     * Maps an element of the first filter to the second.
     */
    protected abstract fun a2b(a: A): B

    /**
     * Maps an element of the second filter to the first.
     */
    protected abstract fun b2a(b: B): A
}
