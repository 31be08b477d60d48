package org.jallarex.geom

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * The `AbstractRectangle2D` is a helper class used internally
 * to provide a consistent concrete implementation of computation methods
 * for the various public concrete subclasses to inherit.
 */

abstract class AbstractRectangle2D : Rectangle2D {
    /**
     * Returns an integer [Rectangle] that completely encloses this
     * `Rectangle2D`, or an empty [Rectangle] if the width or height is negative.
     * @return the bounding [Rectangle] of this [Rectangle2D].
     */
    override val bounds: Rectangle
        get() {
            val w = width
            val h = height
            // A negative width or height gives an empty Rectangle instead of wrapping the shape.
            if (w < 0 || h < 0) {
                return Rectangle()
            }
            val x = x
            val y = y
            // Rounding the low corner down and the high corner up makes the result cover the whole
            // area; x=0.5, w=1 gives x0=0, x1=2, width 2.
            val x0 = floor(x).toDouble()
            val y0 = floor(y).toDouble()
            val x1 = ceil(x + w).toDouble()
            val y1 = ceil(y + h).toDouble()
            return Rectangle(
                x0.toInt(), y0.toInt(),
                (x1 - x0).toInt(), (y1 - y0).toInt()
            )
        }

    override val bounds2D: Rectangle2D
        get() = this

    /**
     * Determines whether or not the specified `Point2D` is
     * inside this `Rectangle2D`.
     * @param point the specified `Point2D` to be tested
     * @return `true` if the specified `Point2D` is
     * inside this `Rectangle2D`;
     * `false` otherwise.
     */
    override operator fun contains(point: Point2D): Boolean {
        val pX = point.x
        val pY = point.y
        val x0 = x
        val y0 = y
        // The low edges are inclusive and the high edges exclusive, so a point on the right or
        // bottom edge is outside.
        return (pX >= x0 &&
                pY >= y0 &&
                pX < x0 + width &&
                pY < y0 + height)
    }

    override val centerX: Double get() = this.x + this.width / 2.0

    override fun intersects(rect: Rectangle2D): Boolean {
        val rx = rect.x
        val ry = rect.y
        val rw = rect.width
        val rh = rect.height
        // A target or a rectangle with zero or negative size never intersects, even if it lies
        // inside the other.
        if (rw <= 0 || rh <= 0 || width <= 0 || height <= 0) {
            return false
        }
        val w = this.width
        val h = this.height
        val x = this.x
        val y = this.y
        return (rx + rw > x &&
                ry + rh > y &&
                rx < x + w &&
                ry < y + h)
    }

    override val centerY: Double get() = this.y + this.height / 2.0

    override val pathIterator: PathIterator
        get() = getPathIterator(null)

    override val minX: Double get() = this.x

    override fun getPathIterator(at: AffineTransform?): PathIterator {
        return RectIterator(this, at)
    }

    override val minY: Double get() = this.y

    override fun getFlattenPathIterator(flatness: Double): PathIterator {
        return RectIterator(this, null)
    }

    override val maxX: Double get() = this.x + this.width

    override val maxY: Double get() = this.y + this.height

    override fun createIntersection(r: Rectangle2D): Rectangle2D {
        var r: Rectangle2D = r
        val x1 = max(minX, r.minX)
        val y1 = max(minY, r.minY)
        val x2 = min(maxX, r.maxX)
        val y2 = min(maxY, r.maxY)
        // When the two do not overlap, the width or height comes out negative rather than being
        // clamped to zero.
        r = Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1)
        return r
    }

    override fun createUnion(r: Rectangle2D): Rectangle2D {
        var r: Rectangle2D = r
        val x1 = min(minX, r.minX)
        val y1 = min(minY, r.minY)
        val x2 = max(maxX, r.maxX)
        val y2 = max(maxY, r.maxY)
        r = Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1)
        return r
    }

    override fun intersectsLine(x1: Double, y1: Double, x2: Double, y2: Double): Boolean {
        var x1 = x1
        var y1 = y1
        val out2 = outcode(x2, y2)
        // If the second end point lies inside, the line hits the rectangle and no clipping is
        // needed.
        if (out2 == 0) {
            return true
        }
        // Clip the first end point towards the rectangle until it lies inside
        // or both end points are on the same outer side
        while (true) {
            val out1 = outcode(x1, y1)
            if (out1 == 0) {
                return true
            }
            // Both end points are beyond the same side, so the line cannot cross the rectangle.
            if ((out1 and out2) != 0) {
                return false
            }
            if ((out1 and (OUT_LEFT or OUT_RIGHT)) != 0) {
                var x = this.x
                if ((out1 and OUT_RIGHT) != 0) {
                    x += width
                }
                // Slides the first point along the line onto the vertical edge; x2 differs from x1
                // here because their outcodes differ on this axis.
                y1 += (x - x1) * (y2 - y1) / (x2 - x1)
                x1 = x
            } else {
                var y = this.y
                if ((out1 and OUT_BOTTOM) != 0) {
                    y += height
                }
                // Slides the first point along the line onto the horizontal edge in the same way.
                x1 += (y - y1) * (x2 - x1) / (y2 - y1)
                y1 = y
            }
        }
    }

    /**
     * Returns a bit mask telling on which sides of this rectangle the given point lies.
     */
    fun outcode(x: Double, y: Double): Int {
        var out = 0
        // A rectangle with no width marks every point as both left and right, so intersectsLine
        // rejects any line against it.
        if (width <= 0.0) {
            out = out or (OUT_LEFT or OUT_RIGHT)
        } else if (x < this.x) {
            out = out or OUT_LEFT
        } else if (x > this.x + width) {
            out = out or OUT_RIGHT
        }
        if (height <= 0.0) {
            out = out or (OUT_TOP or OUT_BOTTOM)
        } else if (y < this.y) {
            out = out or OUT_TOP
        } else if (y > this.y + height) {
            out = out or OUT_BOTTOM
        }
        return out
    }

    companion object {
        private const val OUT_LEFT = 1
        private const val OUT_TOP = 2
        private const val OUT_RIGHT = 4
        private const val OUT_BOTTOM = 8
    }
}
