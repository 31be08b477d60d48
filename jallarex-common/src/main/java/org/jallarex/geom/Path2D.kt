package org.jallarex.geom

/**
 * A shape drawn as a path of lines and curves, kept as a [Path] and filled with its winding rule.
 */
abstract class Path2D(windingRule: Int) : Shape {
    /**
     * Every builder call below appends to this path; the shape reads its winding rule back from
     * it.
     */
    protected val path = Path(windingRule)

    val windingRule: Int get() = path.windingRule

    fun moveTo(x: kotlin.Double, y: kotlin.Double) {
        path.moveTo(x, y)
    }

    fun lineTo(x: kotlin.Double, y: kotlin.Double) {
        path.lineTo(x, y)
    }

    fun quadTo(x1: kotlin.Double, y1: kotlin.Double, x2: kotlin.Double, y2: kotlin.Double) {
        path.quadTo(x1, y1, x2, y2)
    }

    fun curveTo(x1: kotlin.Double, y1: kotlin.Double, x2: kotlin.Double, y2: kotlin.Double, x3: kotlin.Double, y3: kotlin.Double) {
        path.cubicTo(x1, y1, x2, y2, x3, y3)
    }

    fun closePath() {
        path.close()
    }

    override fun contains(point: Point2D): Boolean = path.contains(point)

    override fun intersects(rect: Rectangle2D): Boolean = outlineIntersects(this, rect)

    /**
     * Spans every point of the path, control points included.
     */
    override val bounds2D: Rectangle2D
        get() {
            // Close segments have null points and add nothing.
            val points = path.segments.flatMap { it.points?.asList() ?: emptyList() }
            // An empty path reports a zero-size rectangle at the origin rather than a
            // negative-size one.
            if (points.isEmpty()) return Rectangle2D.Double(0.0, 0.0, 0.0, 0.0)
            val minX = points.minOf { it.x }
            val minY = points.minOf { it.y }
            return Rectangle2D.Double(minX, minY, points.maxOf { it.x } - minX, points.maxOf { it.y } - minY)
        }

    override val pathIterator: PathIterator
        get() = getPathIterator(null)

    override fun getPathIterator(at: AffineTransform?): PathIterator =
        SegmentPathIterator(path.segments.asList(), at, windingRule)

    /**
     * Flattens the untransformed outline; the result holds only moves, lines and closes.
     */
    override fun getFlattenPathIterator(flatness: kotlin.Double): PathIterator =
        SegmentPathIterator(flatten(pathIterator, flatness), null, windingRule)

    override fun toString(): String = path.toString()

    open class Double(rule: Int = WIND_NON_ZERO, initialCapacity: Int = 20) : Path2D(rule) {
        /**
         * A path holding the segments of [pi].
         */
        constructor(pi: PathIterator) : this(pi.windingRule) {
            // Six slots fit the largest segment, a cubic's three point pairs.
            val coords = DoubleArray(6)
            while (!pi.isDone()) {
                // A type outside the five constants adds nothing and is skipped.
                when (pi.currentSegment(coords)) {
                    PathIterator.SEG_MOVETO -> moveTo(coords[0], coords[1])
                    PathIterator.SEG_LINETO -> lineTo(coords[0], coords[1])
                    PathIterator.SEG_QUADTO -> quadTo(coords[0], coords[1], coords[2], coords[3])
                    PathIterator.SEG_CUBICTO -> curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5])
                    PathIterator.SEG_CLOSE -> closePath()
                }
                pi.next()
            }
        }
    }

    companion object {
        const val WIND_EVEN_ODD = PathIterator.WIND_EVEN_ODD
        const val WIND_NON_ZERO = PathIterator.WIND_NON_ZERO
    }
}

/**
 * The outline of [pi] with each curve replaced by lines that stay within [flatness] of it.
 */
internal fun flatten(pi: PathIterator, flatness: Double): List<Segment> {
    val result = ArrayList<Segment>()
    val coords = DoubleArray(6)
    // cx, cy track the current point; mx, my track the start of the subpath, where a close
    // returns.
    var cx = 0.0
    var cy = 0.0
    var mx = 0.0
    var my = 0.0
    fun line(x: Double, y: Double) {
        result.add(Segment(PathIterator.SEG_LINETO, arrayOf(Point2D.Double(x, y))))
    }
    // Distance from (px, py) to the segment from (x0, y0) to (x1, y1).
    fun distance(x0: Double, y0: Double, x1: Double, y1: Double, px: Double, py: Double): Double {
        val dx = x1 - x0
        val dy = y1 - y0
        val lengthSq = dx * dx + dy * dy
        // Clamping t to 0..1 measures to the segment, not the infinite line; a zero-length chord
        // measures to its first end.
        val t = if (lengthSq == 0.0) 0.0 else (((px - x0) * dx + (py - y0) * dy) / lengthSq).coerceIn(0.0, 1.0)
        return Point2D.distance(px, py, x0 + t * dx, y0 + t * dy)
    }
    // Splits the cubic in halves until its control points lie within flatness of the chord.
    fun cubic(x0: Double, y0: Double, x1: Double, y1: Double, x2: Double, y2: Double, x3: Double, y3: Double, level: Int) {
        val flat = maxOf(distance(x0, y0, x3, y3, x1, y1), distance(x0, y0, x3, y3, x2, y2)) <= flatness
        // Splitting stops past level 16, so one curve yields at most 2^17 = 131072 lines even when
        // flatness is never met.
        if (flat || level > 16) {
            line(x3, y3)
        } else {
            // Splits at t = 0.5: (xm, ym) lies on the curve, and each half keeps its own control
            // points.
            val x01 = (x0 + x1) / 2; val y01 = (y0 + y1) / 2
            val x12 = (x1 + x2) / 2; val y12 = (y1 + y2) / 2
            val x23 = (x2 + x3) / 2; val y23 = (y2 + y3) / 2
            val xa = (x01 + x12) / 2; val ya = (y01 + y12) / 2
            val xb = (x12 + x23) / 2; val yb = (y12 + y23) / 2
            val xm = (xa + xb) / 2; val ym = (ya + yb) / 2
            // The first half goes first so lines come out in path order.
            cubic(x0, y0, x01, y01, xa, ya, xm, ym, level + 1)
            cubic(xm, ym, xb, yb, x23, y23, x3, y3, level + 1)
        }
    }
    while (!pi.isDone()) {
        when (pi.currentSegment(coords)) {
            PathIterator.SEG_MOVETO -> {
                cx = coords[0]; cy = coords[1]; mx = cx; my = cy
                result.add(Segment(PathIterator.SEG_MOVETO, arrayOf(Point2D.Double(cx, cy))))
            }
            PathIterator.SEG_LINETO -> {
                cx = coords[0]; cy = coords[1]
                line(cx, cy)
            }
            // Example: a quad from (0, 0) with control (3, 3) to (6, 0) becomes the cubic with
            // controls (2, 2) and (4, 2).
            PathIterator.SEG_QUADTO -> {
                // A quad is the cubic with controls two thirds of the way to its control point.
                cubic(cx, cy, cx + 2.0 / 3.0 * (coords[0] - cx), cy + 2.0 / 3.0 * (coords[1] - cy),
                    coords[2] + 2.0 / 3.0 * (coords[0] - coords[2]), coords[3] + 2.0 / 3.0 * (coords[1] - coords[3]),
                    coords[2], coords[3], 0)
                cx = coords[2]; cy = coords[3]
            }
            PathIterator.SEG_CUBICTO -> {
                cubic(cx, cy, coords[0], coords[1], coords[2], coords[3], coords[4], coords[5], 0)
                cx = coords[4]; cy = coords[5]
            }
            PathIterator.SEG_CLOSE -> {
                result.add(Segment(PathIterator.SEG_CLOSE))
                // The next curve starts from the subpath's first point, which the close segment
                // itself does not carry.
                cx = mx; cy = my
            }
        }
        pi.next()
    }
    return result
}

/**
 * Whether [test] holds for the ends of some line of the flattened outline of this shape, closing
 * lines included; stops at the first that does.
 */
internal fun Shape.anyEdge(test: (x1: Double, y1: Double, x2: Double, y2: Double) -> Boolean): Boolean {
    // Edges come from a 0.25 flattening, so curved outlines are tested as short lines.
    val pi = getFlattenPathIterator(0.25)
    val coords = DoubleArray(6)
    var cx = 0.0
    var cy = 0.0
    var mx = 0.0
    var my = 0.0
    while (!pi.isDone()) {
        val type = pi.currentSegment(coords)
        // A close carries no coordinates; its edge runs back to the subpath start.
        val x = if (type == PathIterator.SEG_CLOSE) mx else coords[0]
        val y = if (type == PathIterator.SEG_CLOSE) my else coords[1]
        // A move starts a subpath and is no edge.
        if (type == PathIterator.SEG_MOVETO) {
            mx = x
            my = y
        } else if (test(cx, cy, x, y)) {
            return true
        }
        cx = x
        cy = y
        pi.next()
    }
    return false
}

/**
 * Whether [shape] and [rect] share a point: a corner of the rectangle lies in the shape, or an
 * edge of the shape's flattened outline enters the rectangle.
 */
internal fun outlineIntersects(shape: Shape, rect: Rectangle2D): Boolean {
    // A rectangle of zero or negative width or height never intersects, even one lying inside the
    // shape.
    if (rect.width <= 0.0 || rect.height <= 0.0) return false
    val corners = listOf(
        Point2D.Double(rect.x, rect.y), Point2D.Double(rect.maxX, rect.y),
        Point2D.Double(rect.x, rect.maxY), Point2D.Double(rect.maxX, rect.maxY)
    )
    // Corner tests catch a rectangle inside the shape; edge tests catch a shape inside or crossing
    // the rectangle.
    return corners.any { shape.contains(it) } || shape.anyEdge { x1, y1, x2, y2 -> rect.intersectsLine(x1, y1, x2, y2) }
}
