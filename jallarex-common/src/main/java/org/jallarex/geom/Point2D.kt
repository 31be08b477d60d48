/*
 * Defines a point read and written as doubles, with implementations keeping float or double
 * coordinates and a static distance helper. Distances are computed in double from the x and y
 * accessors, so points of different kinds compare directly.
 */
package org.jallarex.geom

import kotlin.math.sqrt

/**
 * The nested Float and Double classes hide the Kotlin types of those names in this scope, so
 * kotlin.Double and kotlin.Float are written out in full.
 */
interface Point2D {
    fun distance(e: Point2D) : kotlin.Double
    /**
     * Squared distance skips the square root, which is enough for comparing distances.
     */
    fun distanceSq(e: Point2D) : kotlin.Double
    val x: kotlin.Double
    val y: kotlin.Double
    fun setLocation(x: kotlin.Double, y: kotlin.Double)

    companion object {
        fun distance(x1: kotlin.Double, y1: kotlin.Double,
                     x2: kotlin.Double, y2: kotlin.Double): kotlin.Double {
            var x1 = x1
            var y1 = y1
            x1 -= x2
            y1 -= y2
            return sqrt(x1 * x1 + y1 * y1)
        }
    }

    class Float : Point2D {
        var fx: kotlin.Float = 0f
        var fy: kotlin.Float = 0f
        constructor()
        constructor(x: kotlin.Float, y: kotlin.Float) : this() {
            fx = x
            fy = y
        }

        override val x get() = fx.toDouble()
        override val y get() = fy.toDouble()
        override fun toString() = "Point.Float{x=$fx, y=$fy}"
        /**
         * Narrows to float, so 0.1 is kept only to float precision and reads back slightly
         * different.
         */
        override fun setLocation(x: kotlin.Double, y: kotlin.Double) { fx = x.toFloat();fy = y.toFloat() }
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

    class Double : Point2D {
        override var x = 0.0
        override var y = 0.0
        constructor()
        constructor(x: kotlin.Double, y: kotlin.Double) : this() {
            this.x = x
            this.y = y
        }
        override fun toString() = "Point.Double{x=$x, y=$y}"
        override fun setLocation(x: kotlin.Double, y: kotlin.Double) { this.x = x;this.y = y }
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
}
