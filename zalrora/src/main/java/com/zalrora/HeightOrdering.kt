/*
 * Sorts nodes by their aggregate value in the model's height column and returns a sorted copy. The
 * sort order selects one of two private comparators; the descending one swaps its operands. Any
 * other sort order throws IllegalArgumentException.
 */
package com.zalrora

import com.macrofocus.common.collection.UniversalComparator
import java.util.Comparator

class HeightOrdering : Ordering {
    override fun <N : Any?, Row : Any?, Column : Any?> sort(
        model: TreeMapModel<N, Row, Column>,
        nodes: Array<N>,
        sortOrder: Ordering.SortOrder
    ): Array<N> {
        // Sorting a copy leaves the caller's array in its original order.
        val sortedArray = nodes.copyOf()
        val universal = UniversalComparator()
        val comparator: Comparator<N> = when (sortOrder) {
            Ordering.SortOrder.Ascending -> AscendingTreeMapNodeComparator(model, universal)
            Ordering.SortOrder.Descending -> DescendingTreeMapNodeComparator(model, universal)
            else -> throw IllegalArgumentException()
        }
        java.util.Arrays.sort(sortedArray, comparator)
        return sortedArray
    }

    override fun toString(): String {
        return "By height"
    }

    private class AscendingTreeMapNodeComparator<N, Row, Column>(private val model: TreeMapModel<N, Row, Column>, private val universal: Comparator<Any?>) : Comparator<N> {

        override fun compare(a: N, b: N): Int {
            // The height column is read on every comparison, so each comparison uses the current
            // setting.
            val column = model.settings.heightColumn
            return universal.compare(model.getAggregateValue(a, column), model.getAggregateValue(b, column))
        }
    }

    private class DescendingTreeMapNodeComparator<N, Row, Column>(private val model: TreeMapModel<N, Row, Column>, private val universal: Comparator<Any?>) : Comparator<N> {
        override fun compare(a: N, b: N): Int {
            val column = model.settings.heightColumn
            // Passing b before a gives largest-first order.
            return universal.compare(model.getAggregateValue(b, column), model.getAggregateValue(a, column))
        }
    }
}
