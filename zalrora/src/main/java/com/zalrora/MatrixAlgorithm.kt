/*
 * Places children on a grid of equal squares inside the bounding box of the shape. Rows fill from
 * left to right and wrap when the next tile would cross the right edge. calculateTileSize sets the
 * side of each square from the box's aspect ratio and the child count. Only Rectangle2D shapes are
 * accepted. The squares can leave unused space, so the algorithm reports itself as not space
 * filling.
 */
package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.sqrt

class MatrixAlgorithm : AbstractAlgorithm() {
    override fun <N, Row, Column> breadthFirstLayout(shape: Shape,
                                                     parent: N, children: Array<N>, sumSize: Double, horizontalVanishingPoint: Int, verticalVanishingPoint: Int, accessor: TreeMapAccessor<in N>, worker: TreeMapWorker?): Boolean {

        // With no children there is nothing to place, and the method returns true.
        if (children.isEmpty()) {
            return true
        }

        // A single child gets the whole shape unchanged, not a square.
        if (children.size == 1) {
            accessor.setShape(children[0], shape)
            return true
        }

        val bounds = shape.bounds2D

        val tileSize: Double = calculateTileSize(bounds.width, bounds.height, children.size)

        var x = bounds.x
        var y = bounds.y

        var i = 0
        var j = 0

        for (child in children) {
            accessor.setShape(child, Rectangle2D.Double(x, y, tileSize, tileSize))

            // x moves to the next column, and the check below decides whether that column still
            // fits.
            i += 1
            x = bounds.x + tileSize * i

            // wrap to the next row when the next tile would not fit
            if (tileSize * (i + 1) > bounds.width) {
                x = bounds.x
                y = bounds.y + tileSize * (++j)
                i = 0
            }
        }

        // The grid path returns false, while the empty and single-child cases return true.
        return false
    }

    protected fun calculateTileSize(width: Double, height: Double, n: Int): Double {
        // Example: width 200, height 100, n 5 gives ceil(sqrt(10)) = 4 columns and ceil(5/4) = 2
        // rows, so 50x50 cells and a tile side of 50.
        val ntx = ceil(sqrt(n * width / height).toDouble())
        val nty = ceil(n / ntx)
        val tileWidth = width / ntx
        val tileHeight = height / nty

        return min(tileWidth, tileHeight)
    }

    override fun isCompatible(shape: Shape?): Boolean {
        return shape is Rectangle2D
    }

    override val isSpaceFilling: Boolean
        get() = false

    override fun toString(): String {
        return NAME
    }

    companion object {
        private val NAME: String = "Matrix"
    }
}
