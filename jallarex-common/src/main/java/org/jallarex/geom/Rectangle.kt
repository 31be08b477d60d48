/*
 * Holds an axis-aligned rectangle as integer origin and size fields, and exposes them as Doubles
 * through the x, y, width and height overrides that the containment, path and normalization code
 * reads. The integer-based methods (intersection, normalize) build new Rectangle instances rather
 * than changing this one, and add returns a Rectangle2D.Double. The fields are public vars, so a
 * rectangle can be changed in place after construction.
 */
package org.jallarex.geom

import kotlin.math.max
import kotlin.math.min

class Rectangle : AbstractRectangle2D {
    var ix: Int = 0
    var iy: Int = 0
    var iwidth: Int = 0
    var iheight: Int = 0

    constructor()

    constructor(rectangle: Rectangle) {
        this.ix = rectangle.ix
        this.iy = rectangle.iy
        this.iwidth = rectangle.iwidth
        this.iheight = rectangle.iheight
    }

    constructor(x: Int,
                y: Int,
                width: Int,
                height: Int) {
        this.ix = x
        this.iy = y
        this.iwidth = width
        this.iheight = height
    }

    /**
     * Returns a new Rectangle2D.Double spanning both this rectangle and the point; this
     * rectangle's integer fields are left unchanged.
     */
    override fun add(x: kotlin.Double, y: kotlin.Double): Rectangle2D {
        val x1 = min(minX, x)
        val x2 = max(maxX, x)
        val y1 = min(minY, y)
        val y2 = max(maxY, y)
        return Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1)
    }

    /**
     * Traces the four corners starting at the origin, going along the top edge first, then closes
     * the outline back to the origin.
     */
    fun toPath(): Path {
        val path = Path()
        path.moveTo(x, y)
        path.lineTo(x + width, y)
        path.lineTo(x + width, y + height)
        path.lineTo(x, y + height)
        path.close()
        return path
    }

    /**
     * Determines the intersection of two Rectangles.
     *
     * @param r the Rectangle to intersect with.
     * @return the intersection Rectangle.
     */
    fun intersection(r: Rectangle): Rectangle {
        // Works on the raw Int fields: each edge is turned into start and end coordinates before
        // clamping.
        var tx1 = this.ix
        var ty1 = this.iy
        val rx1 = r.ix
        val ry1 = r.iy
        var tx2 = tx1
        tx2 += this.iwidth
        var ty2 = ty1
        ty2 += this.iheight
        var rx2 = rx1
        rx2 += r.iwidth
        var ry2 = ry1
        ry2 += r.iheight
        // Keeps the later start and the earlier end on each axis, e.g. (0,0,10,10) with
        // (5,5,10,10) gives starts 5,5 and ends 10,10.
        if (tx1 < rx1) tx1 = rx1
        if (ty1 < ry1) ty1 = ry1
        if (tx2 > rx2) tx2 = rx2
        if (ty2 > ry2) ty2 = ry2
        // Converts the ends back to sizes; disjoint inputs such as x spans 0..2 and 5..7 give
        // width 2-5 = -3, an empty result.
        tx2 -= tx1
        ty2 -= ty1
        if (tx2 < Int.MIN_VALUE) tx2 = Int.MIN_VALUE
        if (ty2 < Int.MIN_VALUE) ty2 = Int.MIN_VALUE
        return Rectangle(tx1, ty1, tx2, ty2)
    }

    fun setX(x: Int) {
        this.ix = x
    }

    override fun toString(): String {
        return "Rectangle{x=$x, y=$y, width=$width, height=$height}"
    }

    override val x: kotlin.Double
        get() = ix.toDouble()

    override val y: kotlin.Double
        get() = iy.toDouble()

    override val width: kotlin.Double
        get() = iwidth.toDouble()

    override val height: kotlin.Double
        get() = iheight.toDouble()

    /**
     * Inclusive on every edge, so points on the border count as inside.
     */
    override fun contains(point: Point2D): Boolean {
        return point.y >= y && point.y <= y + height && point.x >= x && point.x <= x + width
    }

    override fun normalize(): Rectangle2D {
        if (isNormalized()) {
            return this
        }
        var normalizedX = ix
        var normalizedY = iy

        var normalizedWidth = iwidth
        var normalizedHeight = iheight

        // A negative size is flipped and the origin moved back, e.g. x=10, width=-4 becomes x=6,
        // width=4.
        if (normalizedWidth < 0) {
            normalizedWidth= -normalizedWidth

            normalizedX -= normalizedWidth
        }
        if (normalizedHeight < 0) {
            normalizedHeight= -normalizedHeight

            normalizedY -= normalizedHeight
        }
        return Rectangle(normalizedX, normalizedY, normalizedWidth, normalizedHeight)
    }

    private fun isNormalized(): Boolean {
        return width >= 0 && height >= 0
    }

    override fun intersects(x: kotlin.Double,
                            y: kotlin.Double,
                            w: kotlin.Double,
                            h: kotlin.Double): Boolean {
        return intersects(Rectangle2D.Double(x, y, w, h))
    }

    override fun contains(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double): Boolean {
        // Rejects an empty receiver and any query of zero or negative size; otherwise the query
        // must lie wholly within, edges included.
        return if (isEmpty() || w <= 0 || h <= 0) {
            false
        } else {
            val x0 = this.x
            val y0 = this.y
            x >= x0 && y >= y0 && x + w <= x0 + width && y + h <= y0 + height
        }
    }

    override fun contains(x: kotlin.Double, y: kotlin.Double): Boolean {
        return contains(Point2D.Double(x, y))
    }

    /**
     * Zero or negative width or height makes the rectangle empty.
     */
    fun isEmpty(): Boolean {
        return width <= 0.0 || height <= 0.0
    }
}
