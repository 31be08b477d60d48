/*
 * Sorts sibling nodes by their aggregate value in a fixed column and returns a sorted copy.
 */
package com.zalrora

import com.macrofocus.common.collection.UniversalComparator

/**
 * Orders children by the aggregate value of the given column.
 */
class FieldOrdering<N, Column>(private val column: Column) : Ordering {

    override fun <N : Any?, Row : Any?, Column : Any?> sort(
        model: TreeMapModel<N, Row, Column>,
        nodes: Array<N>, sortOrder: Ordering.SortOrder
    ): Array<N> {
        // Sorting a copy leaves the caller's array in its original order.
        val sortedArray = nodes.copyOf()
        val universal = UniversalComparator()
        java.util.Arrays.sort(
            sortedArray,
            object : java.util.Comparator<N> {

                @SuppressWarnings("unchecked")
                override fun compare(o1: N, o2: N): Int {
                    // Swapping the operands reverses the order for Descending; any other sort
                    // order sorts ascending.
                    val (a, b) = if (sortOrder == Ordering.SortOrder.Descending) o2 to o1 else o1 to o2
                    // The two aggregate values are compared with the UniversalComparator.
                    return universal.compare(model.getAggregateValue(a, column as Column), model.getAggregateValue(b, column as Column))
                }
            })
        return sortedArray
    }

    override fun toString(): String {
        return "By $column"
    }
}
