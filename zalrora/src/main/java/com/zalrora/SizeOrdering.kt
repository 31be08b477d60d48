/*
 * Sorts sibling nodes purely by the model's size value, whichever columns are configured. The
 * input array is cloned and the clone is sorted in place, so the caller's array is left untouched.
 * Two private comparators supply the ascending and descending order.
 */
package com.zalrora

import com.zalrora.Ordering.SortOrder
import java.util.Comparator

class SizeOrdering : Ordering {
    override fun <N, Row, Column> sort(
        model: TreeMapModel<N, Row, Column>,
        nodes: Array<N>,
        sortOrder: SortOrder
    ): Array<N> {
        val sort: Array<N> = nodes.clone()
        val comparator = when (sortOrder) {
            SortOrder.Ascending -> AscendingTreeMapNodeComparator(model)
            SortOrder.Descending -> DescendingTreeMapNodeComparator(model)
        }
        sort.sortWith(comparator)
        return sort
    }

    override fun toString(): String {
        return "By size"
    }

    private class AscendingTreeMapNodeComparator<N, Row, Column>(val model: TreeMapModel<N, Row, Column>) :
        Comparator<N> {
        override fun compare(a: N, b: N): Int {
            return (model.getSize(a)).compareTo(model.getSize(b))
        }
    }

    private class DescendingTreeMapNodeComparator<N, Row, Column>(val model: TreeMapModel<N, Row, Column>) :
        Comparator<N> {

        override fun compare(a: N, b: N): Int {
            // Swapping the arguments reverses the order: comparing sizes 2 and 9 gives a positive
            // result, which places 9 first.
            return (model.getSize(b)).compareTo(model.getSize(a))
        }
    }


}
