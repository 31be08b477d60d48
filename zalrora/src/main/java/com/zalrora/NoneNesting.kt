/*
 * A nesting that leaves shapes unchanged: subtract returns the given shape whatever the amount.
 */
package com.zalrora

import org.jallarex.geom.Shape

class NoneNesting : AbstractNesting() {
    override fun <N, Row, Column> subtract(model: TreeMapModel<N, Row, Column>, shape: Shape, node: N, amount: Double): Shape {
        return shape
    }

    override fun toString(): String {
        return "None"
    }
}
