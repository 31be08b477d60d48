/*
 * Declares the shape contract used by the geometry code, with a default integer bounds built from
 * the double-precision bounds2D.
 */
package org.jallarex.geom

import kotlin.math.ceil
import kotlin.math.floor

interface Shape {
    val bounds2D: Rectangle2D

    fun contains(point: Point2D): Boolean
    fun intersects(rect: Rectangle2D): Boolean
    val pathIterator: PathIterator

    fun getPathIterator(at: AffineTransform? = null): PathIterator
    fun getFlattenPathIterator(flatness: Double): PathIterator

    val bounds: Rectangle get() {
        val b = bounds2D
        val dx = b.width
        val dy = b.height
        // A negative width or height returns a default Rectangle() instead of a box.
        if (dx < 0.0 || dy < 0.0) {
            return  Rectangle()
        }

        val x = b.x
        val y = b.y

        // Flooring the near edges and ceiling the far edges gives the smallest enclosing integer
        // box, e.g. x 1.5 and width 2.2 give x 1 and width 3.
        val x0 = floor(x)
        val y0 = floor(y)
        val x1 = ceil(x + dx)
        val y1 = ceil(y + dy)
        return  Rectangle(x0.toInt(), y0.toInt(), (x1 - x0).toInt(), (y1 - y0).toInt())
    }
}
