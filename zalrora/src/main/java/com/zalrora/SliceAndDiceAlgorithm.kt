/*
 * Lays out the children of a node by cutting the parent's bounding box into bands whose thickness
 * is proportional to each child's size. A pluggable OrientationStragegy decides whether the bands
 * are stacked top to bottom or side by side. By default that direction alternates with the
 * parent's tree level. Each result is written back through the accessor's setShape, and the
 * algorithm accepts only rectangular shapes.
 */
package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

class SliceAndDiceAlgorithm(private val orientationStrategy: OrientationStragegy = AlternateOrientationStrategy()) :
    AbstractAlgorithm() {

    override fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean {
        // init
        val bounds = shape.bounds2D

        // layout rows
        var sumShares = 0.0
        for (i in children.indices) {
            // orientation
            val n = children[i]
            // The shares add up to 1 only when sumSizes equals the children's total size; with
            // sizes 1 and 3 and a sumSizes of 4, the shares are 0.25 and 0.75.
            val share: Double = accessor.getSize(n) / sumSizes
            // Bounds and parent do not change inside the loop, so each strategy shown here cuts
            // every child of this parent in the same direction.
            val vertical: Boolean = orientationStrategy.isVertical(bounds, parent, accessor)
            val r =
                if (vertical) Rectangle2D.Double(
                    bounds.x, bounds.y + bounds.height * sumShares,
                    bounds.width, bounds.height * share
                )
                else Rectangle2D.Double(
                    bounds.x + bounds.width * sumShares, bounds.y,
                    bounds.width * share, bounds.height
                )
            accessor.setShape(n, r)
            // The running total offsets the next band: with a height of 100 and shares of 0.25 and
            // 0.75, the second band starts at y plus 25.
            sumShares += share
        }
        return false
    }

    override fun isCompatible(shape: Shape?): Boolean {
        return shape is Rectangle2D
    }

    val name: String
        get() = "Slice-and-dice"

    override fun toString(): String {
        return name
    }

    class VerticalOrientationStrategy : OrientationStragegy {
        override fun <N> isVertical(bounds: Rectangle2D, parent: N, accessor: TreeMapAccessor<in N>): Boolean {
            return true
        }
    }

    class HoritzonalOrientationStrategy : OrientationStragegy {
        override fun <N> isVertical(bounds: Rectangle2D, parent: N, accessor: TreeMapAccessor<in N>): Boolean {
            return false
        }
    }

    class BestOrientationStrategy : OrientationStragegy {
        override fun <N> isVertical(bounds: Rectangle2D, parent: N, accessor: TreeMapAccessor<in N>): Boolean {
            return bounds.width <= bounds.height
        }
    }

    class AlternateOrientationStrategy : OrientationStragegy {
        override fun <N> isVertical(bounds: Rectangle2D, parent: N, accessor: TreeMapAccessor<in N>): Boolean {
            val level: Int = accessor.getLevel(parent)
            // Level 1 gives vertical bands, while levels 0 and 2 give horizontal ones.
            return (level + 1) % 2 == 0
        }
    }

    interface OrientationStragegy {
        fun <N> isVertical(bounds: Rectangle2D, parent: N, accessor: TreeMapAccessor<in N>): Boolean
    }
}
