/*
 * Insets every non-root rectangular node shape by a fixed amount on all four sides. Roots,
 * non-rectangles and shapes too small for the inset are returned unchanged.
 */
package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

class FixedNesting : AbstractNesting() {
    override fun <N, Row, Column> subtract(model: TreeMapModel<N, Row, Column>, shape: Shape, node: N, amount: Double): Shape {
        return if (model.isRoot(node) || shape !is Rectangle2D) {
            shape
        } else {
            // With amount 3, width must exceed 7 and height be at least 7; a rectangle of 20x10 at
            // (0,0) becomes 14x4 at (3,3).
            if (shape.width > amount * 2 + 1 && shape.height >= amount * 2 + 1) {
                return Rectangle2D.Double(
                    shape.x + amount,
                    shape.y + amount,
                    shape.width - amount * 2,
                    shape.height - amount * 2
                )
            } else {
                shape
            }
        }
    }

    override fun toString(): String {
        return "Fixed"
    }
}
