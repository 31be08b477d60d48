package org.jallarex.geom

import kotlin.math.max
import kotlin.math.min

interface Rectangle2D: Shape {
    val x: kotlin.Double
    val y: kotlin.Double
    val width: kotlin.Double
    val height: kotlin.Double

    val minX: kotlin.Double
    val minY: kotlin.Double
    val maxX: kotlin.Double
    val maxY: kotlin.Double

    val centerX: kotlin.Double
    val centerY: kotlin.Double

    fun intersectsLine(x1: kotlin.Double, y1: kotlin.Double, x2: kotlin.Double, y2: kotlin.Double): Boolean

    fun createIntersection(r: Rectangle2D): Rectangle2D

    fun createUnion(r: Rectangle2D): Rectangle2D

    fun normalize(): Rectangle2D

    fun add(x: kotlin.Double, y: kotlin.Double): Rectangle2D

    fun intersects(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double): Boolean

    fun contains(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double): Boolean

    fun contains(x: kotlin.Double, y: kotlin.Double): Boolean


    open class Double(
        override val x: kotlin.Double,
        override val y: kotlin.Double,
        override val width: kotlin.Double,
        override val height: kotlin.Double
    ) : AbstractRectangle2D() {
        /**
         * Returns a new rectangle spanning both, leaving this one unchanged.
         */
        fun add(r: Rectangle2D): Rectangle2D.Double {
            val x1 = min(this.minX, r.minX)
            val x2 = max(this.maxX, r.maxX)
            val y1 = min(this.minY, r.minY)
            val y2 = max(this.maxY, r.maxY)
            return Double(x1, y1, x2 - x1, y2 - y1)
        }

        /**
         * Grows the bounds to reach the point, so the point lies on an edge or inside; this
         * rectangle is left unchanged.
         */
        override fun add(x: kotlin.Double, y: kotlin.Double): Rectangle2D {
            val x1 = min(this.minX, x)
            val x2 = max(this.maxX, x)
            val y1 = min(this.minY, y)
            val y2 = max(this.maxY, y)
            return Double(x1, y1, x2 - x1, y2 - y1)
        }

        override fun toString(): String {
            return "Rectangle2D.Double{x=$x, y=$y, width=$width, height=$height}"
        }

        /**
         * Flips a negative width or height so the edge moves left or up; e.g. x=10, width=-4 gives
         * x=6, width=4.
         */
        override fun normalize(): Rectangle2D.Double {
            // An already normalized rectangle is returned as the same instance, not a copy.
            if (isNormalized()) {
                return this
            }
            var nX = this.x
            var nWidth = this.width
            if (nWidth < 0) {
                nWidth = -nWidth
                nX = nX - nWidth
            }
            var nHeight = this.height
            var nY = this.y
            if (nHeight < 0) {
                nHeight = -nHeight
                nY = nY - nHeight
            }
            return Double(nX, nY, nWidth, nHeight)
        }

        private fun isNormalized(): Boolean {
            // Zero width or height counts as normalized here, though isEmpty treats it as empty.
            return width >= 0.0 && height >= 0.0
        }

        override fun intersects(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double): Boolean {
            return this.intersects(Double(x, y, w, h))
        }

        override fun contains(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double): Boolean {
            // Edges are inclusive, but a zero or negative size on either side never counts as
            // contained.
            if (this.isEmpty() || w <= 0 || h <= 0) {
                return false
            } else {
                val x0 = this.x
                val y0 = this.y
                return x >= x0 && y >= y0 && x + w <= x0 + width && y + h <= y0 + height
            }
        }

        override fun contains(x: kotlin.Double, y: kotlin.Double): Boolean {
            return this.contains(Point2D.Double(x, y))
        }

        fun isEmpty(): Boolean {
            return width <= 0.0 || height <= 0.0
        }

        companion object {


            /**
             * Swaps corners so width and height are never negative; e.g. (5, 1, 2, 3) gives x=2,
             * y=1, width=3, height=2.
             */
            fun frameFromDiagonal(x1: kotlin.Double, y1: kotlin.Double, x2: kotlin.Double, y2: kotlin.Double): Double {
                var _x1 = x1
                var _y1 = y1
                var _x2 = x2
                var _y2 = y2
                if (_x2 < _x1) {
                    val t = _x1
                    _x1 = _x2
                    _x2 = t
                }
                if (_y2 < _y1) {
                    val t = _y1
                    _y1 = _y2
                    _y2 = t
                }
                return Double(_x1, _y1, _x2 - _x1, _y2 - _y1)
            }
        }
    }
}
