/*
 * Stores a point as two integers behind the double-based Point2D interface, rounding any
 * coordinates written to it.
 */
package org.jallarex.geom

import kotlin.math.floor
import kotlin.math.sqrt

open class Point(
    var ix: Int,
    var iy: Int
) : Point2D {
    override fun toString(): String = "Point.Integer{x=$x, y=$y}"
    override val x: kotlin.Double
        get() = ix.toDouble()
    override val y: kotlin.Double
        get() = iy.toDouble()

    override fun setLocation(x: kotlin.Double, y: kotlin.Double) {
        // Rounds half up: 2.5 becomes 3 and -2.5 becomes -2.
        ix = floor(x + 0.5).toInt()
        iy = floor(y + 0.5).toInt()
    }

    override fun distance(pt: Point2D): kotlin.Double {
        val px = pt.x - this.x
        val py = pt.y - this.y
        return sqrt(px * px + py * py)
    }

    override fun distanceSq(e: Point2D): kotlin.Double {
        val px = e.x - this.x
        val py = e.y - this.y
        return px * px + py * py
    }
}
