/*
 * Lays out each child as a pie slice of a square centred in the parent's bounds, each slice's
 * angle proportional to the child's share of sumSizes. Nodes are visited through the model's
 * depth-first iterator. The algorithm accepts only rectangle or ellipse shapes and reports itself
 * as not space-filling.
 */
package com.zalrora

import org.jallarex.geom.Arc2D
import org.jallarex.geom.Ellipse2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import kotlin.math.min

/**
 * A pie algorithm provides a circular layout of the nodes in the tree.
 */
class PieAlgorithm : AbstractAlgorithm() {
    override fun <N, Row, Column> iterator(model: TreeMapModel<N, Row, Column>, root: N): Iterable<N> {
        return model.depthFirstIterator(root)
    }

    /**
     * The pie algorithm layout, which gives each child a slice sized in proportion to its size.
     */
    override fun <N, Row, Column> breadthFirstLayout(shape: Shape, parent: N, children: Array<N>, sumSizes: Double,
                                                     horizontalVanishingPoint: Int, verticalVanishingPoint: Int,
                                                     accessor: TreeMapAccessor<in N>, worker: TreeMapWorker?,): Boolean {

        var bounds = shape.bounds2D

        // The square's side is the shorter dimension, and it is centred on the longer one. For
        // example, 200x100 bounds give size 100, shiftX 50 and shiftY 0.
        val size = min(bounds.width, bounds.height)
        val shiftX = (bounds.width - size) / 2
        val shiftY = (bounds.height - size) / 2

        bounds = Rectangle2D.Double(bounds.x + shiftX, bounds.y + shiftY, size, size)

        // Arc2D measures angles counterclockwise from three o'clock, so 90 starts at twelve
        // o'clock, and the negative extents below run the slices clockwise.
        var startAngle = 90.0

        for (child in children) {
            // A child of size 25 out of sumSizes 100 gets a 90 degree slice.
            val arcAngle = accessor.getSize(child) * 360 / sumSizes
            accessor.setShape(child, Arc2D.Double(bounds, startAngle, -arcAngle, Arc2D.PIE))
            // Each slice begins where the previous one ended, so the slices together span 360
            // degrees.
            startAngle -= arcAngle
        }

        return false
    }

    override fun isCompatible(shape: Shape?): Boolean {
        return shape is Rectangle2D || shape is Ellipse2D
    }

    override val isSpaceFilling: Boolean
        get() = false

    override fun toString(): String {
        return "Pie"
    }
}
