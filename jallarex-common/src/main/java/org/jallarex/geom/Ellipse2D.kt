package org.jallarex.geom

/**
 * An ellipse inscribed in the frame (x, y, width, height).
 */
abstract class Ellipse2D : Shape {
    abstract val x: kotlin.Double
    abstract val y: kotlin.Double
    abstract val width: kotlin.Double
    abstract val height: kotlin.Double

    val centerX: kotlin.Double get() = x + width / 2.0
    val centerY: kotlin.Double get() = y + height / 2.0

    /**
     * Points on the outline are outside, as are all points of an ellipse without area.
     */
    override fun contains(point: Point2D): Boolean {
        if (width <= 0.0 || height <= 0.0) return false
        val normx = (point.x - x) / width - 0.5
        val normy = (point.y - y) / height - 0.5
        // For a point at the frame centre both terms are 0, so it is inside.
        return normx * normx + normy * normy < 0.25
    }

    /**
     * Finds the point of the rectangle nearest to the centre, in units of the frame, and tests
     * whether it lies inside.
     */
    override fun intersects(rect: Rectangle2D): Boolean {
        if (rect.width <= 0.0 || rect.height <= 0.0 || width <= 0.0 || height <= 0.0) return false
        val normx0 = (rect.x - x) / width - 0.5
        val normx1 = normx0 + rect.width / width
        val normy0 = (rect.y - y) / height - 0.5
        val normy1 = normy0 + rect.height / height
        // Clamping the centre, 0, into [normx0, normx1] gives the nearest x. A rectangle that
        // spans the centre gives 0.
        val nearx = if (normx0 > 0.0) normx0 else if (normx1 < 0.0) normx1 else 0.0
        val neary = if (normy0 > 0.0) normy0 else if (normy1 < 0.0) normy1 else 0.0
        return nearx * nearx + neary * neary < 0.25
    }

    /**
     * This is the frame itself, which the ellipse touches at the middle of each side.
     */
    override val bounds2D: Rectangle2D
        get() = Rectangle2D.Double(x, y, width, height)

    override val pathIterator: PathIterator
        get() = getPathIterator(null)

    /**
     * Four cubic quarter arcs, starting at the rightmost point and turning through the bottom.
     */
    override fun getPathIterator(at: AffineTransform?): PathIterator {
        val rx = width / 2.0
        val ry = height / 2.0
        val cx = centerX
        val cy = centerY
        // This equals 4/3 * (sqrt(2) - 1), the control length for a quarter circle.
        val k = 0.5522847498307933
        fun p(px: kotlin.Double, py: kotlin.Double): Point2D = Point2D.Double(px, py)
        return SegmentPathIterator(listOf(
            Segment(PathIterator.SEG_MOVETO, arrayOf(p(cx + rx, cy))),
            Segment(PathIterator.SEG_CUBICTO, arrayOf(p(cx + rx, cy + ry * k), p(cx + rx * k, cy + ry), p(cx, cy + ry))),
            Segment(PathIterator.SEG_CUBICTO, arrayOf(p(cx - rx * k, cy + ry), p(cx - rx, cy + ry * k), p(cx - rx, cy))),
            Segment(PathIterator.SEG_CUBICTO, arrayOf(p(cx - rx, cy - ry * k), p(cx - rx * k, cy - ry), p(cx, cy - ry))),
            Segment(PathIterator.SEG_CUBICTO, arrayOf(p(cx + rx * k, cy - ry), p(cx + rx, cy - ry * k), p(cx + rx, cy))),
            Segment(PathIterator.SEG_CLOSE)
        ), at)
    }

    override fun getFlattenPathIterator(flatness: kotlin.Double): PathIterator =
        SegmentPathIterator(flatten(pathIterator, flatness), null)

    class Double(
        override val x: kotlin.Double,
        override val y: kotlin.Double,
        override val width: kotlin.Double,
        override val height: kotlin.Double
    ) : Ellipse2D() {
        override fun toString(): String = "Ellipse2D.Double{x=$x, y=$y, width=$width, height=$height}"
    }
}
