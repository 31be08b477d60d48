/*
 * Links a single-row probing selection with the model's node probing, mapping each value across in
 * both directions.
 */
package com.zalrora

import com.macrofocus.common.properties.AbstractSingleSelectionCoordinator
import com.macrofocus.common.selection.MutableSingleSelection

class TreeMapProbingCoordinator<Row, N>(probing: MutableSingleSelection<Row>, private val model: TreeMapModel<N, Row, *>, val getRow: (N) -> Row) : AbstractSingleSelectionCoordinator<Row, N>(probing, model.probing) {
    /**
     * Both mappings require a non-null value, because !! throws on null.
     */
    override fun a2b(row: Row?): N {
        return model.getNode(row!!)
    }

    override fun b2a(node: N?): Row {
        return getRow(node!!)
    }
}
