package org.jallarex.geom

/**
 * The `RoundRectangle2D` class defines a rectangle with rounded
 * corners defined by a location `(x,y)`, a dimension
 * `(w x h)`, and the width and height of an arc (`arcw,
 * arch`) with which to round the corners.
 *
 * This class is the abstract superclass for all objects that store a
 * rounded rectangle.  The actual storage representation of the
 * coordinates is left to the subclass.
 */
abstract class RoundRectangle2D protected constructor() : AbstractRectangle2D() {

    /**
     * The `Double` class is a subclass of RoundRectangle2D
     * that defines a rectangle with rounded corners specified in
     * double precision.
     */
    class Double : RoundRectangle2D  {
        override var x = 0.0
        override var y = 0.0
        override var width = 0.0
        override var height = 0.0
        /**
         * The width (`arcW`) of the arc
         * with which to round-off the corners
         */
        override var arcWidth = 0.0
        /**
         * The height (`arcH`) of the arc
         * with which to round-off the corners
         */
        override var arcHeight = 0.0

        constructor()

        constructor(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double,
                    arcw: kotlin.Double, arch: kotlin.Double) {
            setRoundRect(x, y, w, h, arcw, arch)
        }

        /**
         * Returns a new Double rather than growing this one, and keeps the arcs. For example,
         * (0,0,10,10) plus point (15,-5) gives (0,-5,15,15).
         */
        override fun add(x: kotlin.Double, y: kotlin.Double): Rectangle2D {
            val x1 = java.lang.Math.min(minX, x)
            val x2 = java.lang.Math.max(maxX, x)
            val y1 = java.lang.Math.min(minY, y)
            val y2 = java.lang.Math.max(maxY, y)
            return Double(x1, y1, x2 - x1, y2 - y1, arcWidth, arcHeight)
        }

        override fun normalize(): Rectangle2D {
            // Returns this when it is already normalized, and a new instance otherwise.
            if (isNormalized()) {
                return this
            }
            var neg: kotlin.Double

            var tmpX = x
            var tmpY = y
            var tmpW = width
            var tmpH = height
            // A negative width moves x left by that amount. For example, x=10, w=-4 becomes x=6,
            // w=4. The arcs are kept.
            if (tmpW < 0.0) {
                neg = -tmpW
                tmpX -= neg
                tmpW = neg
            }
            if (tmpH < 0.0) {
                neg = -tmpH
                tmpY -= neg
                tmpH = neg
            }

            return Double(tmpX, tmpY, tmpW, tmpH, arcWidth, arcHeight)
        }

        /**
         * Returns true if both the width and the height are non-negative.
         */
        private fun isNormalized(): Boolean {
            return width >= 0.0 && height >= 0.0
        }

        /**
         * Values are stored as given, with no normalizing and no check on sign.
         */
        override fun setRoundRect(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double, arcw: kotlin.Double, arch: kotlin.Double) {
            this.x = x

            this.y = y

            this.width = w

            this.height = h

            this.arcWidth = arcw

            this.arcHeight = arch
        }

        override fun setRoundRect(rr: RoundRectangle2D) {
            this.x = rr.x

            this.y = rr.y

            this.width = rr.width

            this.height = rr.height

            this.arcWidth = rr.arcWidth

            this.arcHeight = rr.arcHeight
        }

        /**
         * A zero or negative size is empty, so contains and intersects always return false for it.
         */
        override val isEmpty: Boolean
            get() = width <= 0.0 || height <= 0.0

        /**
         * Ignores the arcs. The bounds are the full x, y, width, height box.
         */
        fun computeBounds2D(): Rectangle2D {
            return Rectangle2D.Double(x, y, width, height)
        }
    }

    /**
     * Sets this `RoundRectangle2D` to be the same as the
     * specified `RoundRectangle2D`.
     * @param rr the specified `RoundRectangle2D`
     */
    open fun setRoundRect(rr: RoundRectangle2D) {
        setRoundRect(rr.x, rr.y, rr.width, rr.height,
                rr.arcWidth, rr.arcHeight)
    }

    /**
     * Returns the width of the arc that rounds off the
     * corners.
     * @return the width of the arc that rounds off the
     * corners of this`RoundRectangle2D`.
     */
    abstract val arcWidth: kotlin.Double

    /**
     * Returns the height of the arc that rounds off the
     * corners.
     * @return the height of the arc that rounds off the
     * corners of this`RoundRectangle2D`.
     */
    abstract val arcHeight: kotlin.Double

    /**
     * Sets the location, size, and corner radius
     * of this `RoundRectangle2D` to the specified
     * `double` values.
     * @param x the X coordinate to which to set the
     * location of this `RoundRectangle2D`
     * @param y the Y coordinate to which to set the
     * location of this `RoundRectangle2D`
     * @param w the width to which to set this
     * `RoundRectangle2D`
     * @param h the height to which to set this
     * `RoundRectangle2D`
     * @param arcw the width to which to set the arc of
     * this `RoundRectangle2D`
     * @param arch the height to which to set the arc of
     * this RoundRectangle2D
     */
    abstract fun setRoundRect(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double, arcw: kotlin.Double, arch: kotlin.Double)

    /**
     * Sets the location and size of this `RoundRectangle2D`,
     * keeping its current arc width and height.
     */
    fun setFrame(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double) {
        // The arc width and height stay unchanged.
        setRoundRect(x, y, w, h, arcWidth, arcHeight)
    }

    override fun intersects(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double): Boolean {
        var x11 = x
        var y11 = y
        if (isEmpty || w <= 0.0 || h <= 0.0) {
            return false
        }
        val rrx0 = this.x
        val rry0 = this.y
        val rrx1 = rrx0 + width
        val rry1 = rry0 + height
        // Check for trivial rejection - bounding rectangles do not intersect
        if (x11 + w <= rrx0 || x11 >= rrx1 || y11 + h <= rry0 || y11 >= rry1) {
            return false
        }
        // Half the arc, capped at half the side. A negative arc counts as its absolute value.
        // Width 10 with arcWidth 30 gives aw = 5.
        val aw = java.lang.Math.min(width, java.lang.Math.abs(arcWidth)) / 2.0
        val ah = java.lang.Math.min(height, java.lang.Math.abs(arcHeight)) / 2.0

        val x0class = classify(x11, rrx0, rrx1, aw)
        val x1class = classify(x11 + w, rrx0, rrx1, aw)
        val y0class = classify(y11, rry0, rry1, ah)
        val y1class = classify(y11 + h, rry0, rry1, ah)

        // Trivial acceptance - one of the sides lies along the straight part of an edge
        if (x0class == 2 || x1class == 2 || y0class == 2 || y1class == 2) {
            return true
        }
        // Trivial acceptance - the rectangle spans the inner rectangle in one direction
        if ((x0class < 2 && x1class > 2 || y0class < 2 && y1class > 2)) {
            return true
        }

        // Otherwise a corner of the argument lies in one of the rounded corners,
        // so test it against the ellipse of that corner
        x11 = if (x1class == 1)
            x11 + w - (rrx0 + aw)
        else
            x11 - (rrx1 - aw)
        y11 = if (y1class == 1)
            y11 + h - (rry0 + ah)
        else
            y11 - (rry1 - ah)
        // Reached only with aw and ah above zero, since a zero arc leaves only classes 0, 2 and 4,
        // which the checks above always settle.
        x11 /= aw
        y11 /= ah
        return (x11 * x11 + y11 * y11 <= 1.0)
    }

    // 0: before left, 1: in the left arc, 2: between the arcs, 3: in the right arc, 4: past right
    private fun classify(coord: kotlin.Double, left: kotlin.Double, right: kotlin.Double, arcsize: kotlin.Double): Int {
        if (coord < left) {
            return 0
        } else if (coord < left + arcsize) {
            return 1
        } else if (coord < right - arcsize) {
            return 2
        } else if (coord < right) {
            return 3
        } else {
            return 4
        }
    }

    /**
     * Testing only the four corners is enough because the shape is convex. The point test excludes
     * the right and bottom edges, so a rectangle reaching exactly to them is not contained.
     */
    override fun contains(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double): Boolean {
        return (!isEmpty && !(w <= 0.0) && !(h <= 0.0)
                && contains(x, y)
                && contains(x + w, y)
                && contains(x, y + h)
                && contains(x + w, y + h))
    }

    override fun contains(x: kotlin.Double, y: kotlin.Double): Boolean {
        var x11 = x
        var y11 = y
        if (isEmpty) {
            return false
        }
        var rrx0 = this.x
        var rry0 = this.y
        val rrx1 = rrx0 + width
        val rry1 = rry0 + height
        // The bounds are half-open: the left and top edges are inside, the right and bottom edges
        // are not.
        if (x11 < rrx0 || y11 < rry0 || x11 >= rrx1 || y11 >= rry1) {
            return false
        }
        val aw = java.lang.Math.min(width, java.lang.Math.abs(arcWidth)) / 2.0
        val ah = java.lang.Math.min(height, java.lang.Math.abs(arcHeight)) / 2.0
        // Check for trivial acceptance - point is inside innerRect; otherwise
        // rrx0/rry0 end up at the centre of the corner arc nearest to the point
        rrx0 += aw
        if (x11 >= rrx0) {
            rrx0 = rrx1 - aw
            if (x11 < rrx0) {
                return true
            }
        }
        rry0 += ah
        if (y11 >= rry0) {
            rry0 = rry1 - ah
            if (y11 < rry0) {
                return true
            }
        }
        // Scale the offset from the arc centre so the corner ellipse becomes the unit circle.
        // Points on the curve count as inside.
        x11 = (x11 - rrx0) / aw
        y11 = (y11 - rry0) / ah
        return (x11 * x11 + y11 * y11 <= 1.0)
    }

    abstract val isEmpty: Boolean

    override fun getPathIterator(at: AffineTransform?): PathIterator {
        return RoundRectIterator(this, at)
    }

    override fun hashCode(): Int {
        var bits = java.lang.Double.doubleToRawLongBits(x)
        bits += java.lang.Double.doubleToRawLongBits(y) * 37
        bits += java.lang.Double.doubleToRawLongBits(width) * 43
        bits += java.lang.Double.doubleToRawLongBits(height) * 47
        bits += java.lang.Double.doubleToRawLongBits(arcWidth) * 53
        bits += java.lang.Double.doubleToRawLongBits(arcHeight) * 59
        // Folds the 64-bit sum into 32 bits by xor of its high and low halves.
        return bits.toInt() xor (bits shr 32).toInt()
    }

    override fun equals(obj: Any?): Boolean {
        if (obj === this) {
            return true
        }
        // Any RoundRectangle2D subclass compares equal when all six values match.
        if (obj is RoundRectangle2D) {
            return (x == obj.x
                    && y == obj.y
                    && width == obj.width
                    && height == obj.height
                    && arcWidth == obj.arcWidth
                    && arcHeight == obj.arcHeight)
        }
        return false
    }

}
