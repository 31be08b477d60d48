/*
 * Shrinks the rectangle of each non-root node by amount percent, using the strategy held in the
 * companion's type. Root nodes and shapes that are not rectangles are returned unchanged. Raw
 * trims the same fraction from every side. KeepAspectRatio and EqualBorderWidth remove amount
 * percent of the area and keep the result centred.
 */
package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import kotlin.math.sqrt

/**
 * A proportional subtraction strategy shrinks the rectangle of a non-root node by a proportion of its size.
 */
class ProportionalNesting : AbstractNesting() {

    /**
     * How the rectangle is shrunk.
     */
    enum class Type {
        Raw,
        KeepAspectRatio,
        EqualBorderWidth
    }

    override fun <N, Row, Column> subtract(model: TreeMapModel<N, Row, Column>, shape: Shape, node: N, amount: Double): Shape {
        if (!model.isRoot(node) && shape is Rectangle2D) {
            // amount is a percentage, so 10 gives 0.1.
            val proportion = amount/100
            when (type) {
                Type.Raw -> {
                    val x = shape.x + shape.width * proportion
                    val y = shape.y + shape.height * proportion
                    // For 100x50 at 0.1 this gives 80x40, offset by 10 and 5, so the area falls to
                    // 64 percent rather than 90.
                    val width = shape.width * (1 - 2*proportion)
                    val height = shape.height * (1 - 2*proportion)
                    return Rectangle2D.Double(x, y, width, height)
                }
                Type.KeepAspectRatio -> {
                    val area = shape.width * shape.height
                    val newArea = area * (1-proportion)
                    // Scaling both sides by sqrt(1 - proportion) keeps the ratio; 100x50 at 0.19
                    // scales by 0.9 to 90x45.
                    val width = shape.width * sqrt(newArea / area)
                    val height = shape.height * sqrt(newArea / area)
                    val x = shape.x + (shape.width - width)/2
                    val y = shape.y + (shape.height - height)/2
                    return Rectangle2D.Double(x, y, width, height)
                }
                Type.EqualBorderWidth -> {
                    val area = shape.width * shape.height
                    val newArea = area * (1-proportion)
                    val h = shape.height.toDouble()
                    val w = shape.width.toDouble()
                    // Solves (w - 2b)(h - 2b) = newArea for the smaller root b. For 10x10 at 0.36,
                    // newArea is 64, the root term is 16, b is 1, and the result is 8x8.
                    val borderWidth = (h + w - sqrt(h*h-2*h*w+w*w+4*newArea)) / 4
                    return Rectangle2D.Double(shape.x + borderWidth, shape.y + borderWidth, shape.width - 2*borderWidth, shape.height - 2*borderWidth)
                }
                else -> return shape
            }
        } else {
            return shape
        }
    }

    override fun toString(): String {
        return "Proportional"
    }

    companion object {
        /**
         * Shared by every instance, this fixes which branch subtract takes.
         */
        val type = Type.EqualBorderWidth
    }
}
