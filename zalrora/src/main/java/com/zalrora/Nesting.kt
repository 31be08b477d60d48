/*
 * Computes a node's nested shape from its shape, the model and the current root.
 */
package com.zalrora

import org.jallarex.geom.Shape

interface Nesting {
    fun <N, Row, Column> getNested(treeMapModel: TreeMapModel<N, Row, Column>, currentRoot: N, node: N, shape: Shape): Shape
}
