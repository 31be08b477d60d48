/*
 * Sorts sibling nodes by the model's size value when a size column is configured, and otherwise
 * hands the whole sort to ColorOrdering.sortStatic. The size path sorts a clone, so the caller's
 * array keeps its order. It uses one of two comparators, chosen from the requested sort order.
 */
package com.zalrora

import com.zalrora.Ordering.SortOrder
import java.util.Comparator

/**
 * Order by size unless size is not given.
 */
class SizeOrColorOrdering : Ordering {

    override fun <N, Row, Column> sort(
        model: TreeMapModel<N, Row, Column>,
        nodes: Array<N>,
        sortOrder: SortOrder
    ): Array<N> {
        // check if a size column is assigned
        return if (model.settings.sizeColumn != null) {
            // use size
            val sort: Array<N> = nodes.clone()
            val comparator = when (sortOrder) {
                SortOrder.Ascending -> AscendingTreeMapNodeComparator(model)
                SortOrder.Descending -> DescendingTreeMapNodeComparator(model)
            }
            // sortWith is stable, so nodes with equal sizes keep their input order; sorted
            // descending, sizes 3, 7, 5 become 7, 5, 3.
            sort.sortWith(comparator)
            sort
        } else {
            // use color
            ColorOrdering.sortStatic(model, nodes, sortOrder)
        }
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
            return (model.getSize(b)).compareTo(model.getSize(a))
        }
    }
}
