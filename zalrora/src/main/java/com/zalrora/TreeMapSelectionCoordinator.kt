/*
 * Keeps a row selection and the tree map model's node selection in step, converting rows to nodes
 * through the model and nodes back through getRow.
 */
package com.zalrora

import com.macrofocus.common.properties.AbstractSelectionCoordinator
import com.macrofocus.common.selection.MutableSelection

class TreeMapSelectionCoordinator<Row, N>(
    selection: MutableSelection<Row>,
    private val model: TreeMapModel<N, Row, *>,
    val getRow: (N) -> Row
) : AbstractSelectionCoordinator<Row, N>(selection, model.selection) {

    override fun a2b(row: Row): N {
        return model.getNode(row)
    }

    override fun b2a(node: N): Row {
        return getRow.invoke(node)
    }
}
