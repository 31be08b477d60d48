/*
 * Links a row filter with the model's node filter, converting rows to nodes through the model and
 * nodes back to rows.
 */
package com.zalrora

import com.macrofocus.common.filter.AbstractFilterCoordinator
import com.macrofocus.common.filter.MutableFilter

class TreeMapFilterCoordinator<Row, N>(filter: MutableFilter<Row>, private val model: TreeMapModel<N, Row, *>, val getRow: (N) -> Row) : AbstractFilterCoordinator<Row, N>(filter, model.filter) {
    override fun a2b(row: Row): N {
        return model.getNode(row)
    }

    /**
     * Mapping back relies entirely on the supplied getRow function.
     */
    override fun b2a(node: N): Row {
        return getRow(node)
    }
}
