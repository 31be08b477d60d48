/*
 * Builds a 2D outline from move, line, quadratic, cubic and close segments and tests whether a
 * point lies inside it. The builder methods append to one private list, which the segments
 * property copies in and out. contains rejects non-finite points and short paths. pointCrossings
 * then casts a ray toward positive x, summing signed crossings from the companion helpers, which
 * split curves in half recursively. The winding rule decides whether that sum means inside.
 */
package org.jallarex.geom

class Path() : Geometry {

    /**
     * Only WIND_NON_ZERO is checked in contains; any other value, WIND_EVEN_ODD included, gives
     * even-odd testing.
     */
    var windingRule: Int = WIND_NON_ZERO

    /**
     * Both directions copy: the getter builds a new array and the setter replaces the list with a
     * new mutable copy, so editing the returned array leaves the path unchanged.
     */
    var segments: Array<Segment>
        set(value) {
            segmentList = value.toMutableList()
        }
        get() = segmentList.toTypedArray()
    private var segmentList: MutableList<Segment> = ArrayList()

    constructor(vararg segments: Segment) : this(WIND_NON_ZERO, *segments)

    constructor(windingRule: Int, vararg segments: Segment) : this(windingRule) {
        for (s in segments) {
            segmentList.add(s)
        }
    }

    constructor(windingRule: Int) : this() {
        this.windingRule = windingRule
    }

    /**
     * Like the other builders, appends to the end and returns this path so calls chain; the close
     * segment carries no points.
     */
    fun close() : Path {
        // 4 = close
        segmentList.add( Segment(4) )
        return this
    }
    /**
     * Points are stored with the controls first and the end point last, the order pointCrossings
     * reads them by index.
     */
    fun cubicTo( control1X: Double,control1Y: Double,control2X: Double,control2Y: Double,x: Double,y: Double) : Path {
        // 3 = cubic to
        segmentList.add( Segment(
            3,
            arrayOf<Point2D>(
                Point2D.Double(control1X, control1Y),
                Point2D.Double(control2X, control2Y),
                Point2D.Double(x,y)
            )) )
        return this
    }
    fun lineTo( x: Double,y: Double) : Path {
        // 1 = line to
        segmentList.add( Segment(1,arrayOf<Point2D>(Point2D.Double(x, y))) )
        return this
    }
    fun moveTo( x: Double,y: Double) : Path {
        // 0 = move to
        segmentList.add( Segment(
            0,arrayOf<Point2D>(Point2D.Double(x, y))) )
        return this
    }
    fun quadTo(controlX: Double,controlY: Double, x: Double,y: Double) : Path {
        // 2 = quad to
        segmentList.add( Segment(
            2,arrayOf<Point2D>(
                Point2D.Double(controlX, controlY),
                Point2D.Double(x, y)
            )) )
        return this
    }
    override fun contains(point: Point2D): Boolean {
        val x = point.x
        val y = point.y
        // false when x or y is NaN or infinite
        if ((0.0 * x + 0.0 * y) == 0.0) {
            // Fewer than two segments enclose nothing, and this keeps pointCrossings from reading
            // index 0 of an empty list.
            if (segmentList.size < 2) {
                return false
            }
            // -1 keeps every bit, so any nonzero sum means inside; 1 keeps only the low bit, so
            // only an odd sum does. A sum of 2 gives 2 (inside) under non-zero and 0 (outside)
            // under even-odd.
            val mask = if (windingRule == WIND_NON_ZERO) -1 else 1
            return pointCrossings(x, y) and mask != 0
        }
        return false
    }
    /**
     * Sums signed crossings of a ray from (px, py) toward positive x: +1 for upward edges, -1 for
     * downward. The first segment must carry a point, which starts the first subpath whatever its
     * type.
     */
    fun pointCrossings( px: Double,py: Double) : Int {
        var mov = segmentList[0].points!![0]
        var cur = mov
        var crossings = 0
        val nSegments = segmentList.count()
        for (i in 1 until nSegments) {
            val segment = segmentList[i]
            // each segment holds only its own points, indexed from 0
            when (segment.type) {

                PathIterator.SEG_MOVETO -> {
                    // A move-to ends the current subpath, so its implied closing edge back to the
                    // start is counted first; a horizontal edge can't cross the ray and is
                    // skipped.
                    if (cur.y != mov.y) {
                        crossings += pointCrossingsForLine(
                            px, py,
                            cur.x, cur.y,
                            mov.x, mov.y
                        )
                    }
                    cur = segment.points!![0]
                    mov = cur
                }

                PathIterator.SEG_LINETO -> {
                    val end = segment.points!![0]
                    crossings += pointCrossingsForLine(
                        px, py,
                        cur.x, cur.y,
                        end.x, end.y
                    )
                    cur = end
                }

                PathIterator.SEG_QUADTO -> {
                    val control = segment.points!![0]
                    val end = segment.points!![1]
                    crossings += pointCrossingsForQuad(
                        px, py,
                        cur.x, cur.y,
                        control.x, control.y,
                        end.x, end.y,
                        0
                    )
                    cur = end
                }

                PathIterator.SEG_CUBICTO -> {
                    val control1 = segment.points!![0]
                    val control2 = segment.points!![1]
                    val end = segment.points!![2]
                    crossings += pointCrossingsForCubic(
                        px, py,
                        cur.x, cur.y,
                        control1.x, control1.y,
                        control2.x, control2.y,
                        end.x, end.y,
                        0
                    )
                    cur = end
                }

                PathIterator.SEG_CLOSE -> {
                    if (cur.y != mov.y) {
                        crossings += pointCrossingsForLine(
                            px, py,
                            cur.x, cur.y,
                            mov.x, mov.y
                        )
                    }
                    cur = mov
                }
            }
        }
        // The last subpath counts as closed even without a close segment.
        if (cur.y != mov.y) {
            crossings += pointCrossingsForLine(
                px, py,
                cur.x, cur.y,
                mov.x, mov.y
            )
        }
        return crossings
    }
    override fun toString() = "Path{windingRule=$windingRule, segments=$segmentList}"
    companion object {
        const val WIND_EVEN_ODD = 0
        const val WIND_NON_ZERO = 1
        private const val serialVersionUID = 1L

        /**
         * The y range is half-open, lower end in and upper end out, so a vertex shared by two
         * edges is counted once.
         */
        fun pointCrossingsForLine(px: Double, py: Double,
                                  x0: Double, y0: Double,
                                  x1: Double, y1: Double): Int {
            if (py < y0 && py < y1) {
                return 0
            }
            if (py >= y0 && py >= y1) {
                return 0
            }
            // At or right of both ends, the edge can't be hit by a ray going right.
            if (px >= x0 && px >= x1) {
                return 0
            }
            if (px < x0 && px < x1) {
                return if (y0 < y1) 1 else -1
            }
            // Edge x at height py. Example: edge (0,0) to (10,10) and point (2,5) give intercept
            // 5; 2 < 5, so the upward edge returns 1.
            val xintercept = x0 + (py - y0) * (x1 - x0) / (y1 - y0)
            if (px >= xintercept) {
                return 0
            }
            return if (y0 < y1) 1 else -1
        }
        /**
         * The curve stays inside the hull of its three points, so the early tests on those points
         * settle curves wholly above, below, left or right of the point.
         */
        fun pointCrossingsForQuad(
            px: Double, py: Double,
            x0: Double, y0: Double,
            xc: Double, yc: Double,
            x1: Double, y1: Double,
            level: Int
        ): Int {
            var xc = xc
            var yc = yc
            if (py < y0 && py < yc && py < y1) {
                return 0
            }
            if (py >= y0 && py >= yc && py >= y1) {
                return 0
            }
            if (px >= x0 && px >= xc && px >= x1) {
                return 0
            }
            // The whole curve lies right of the point, so only end heights matter: +1 when y0 <=
            // py < y1, -1 when y1 <= py < y0.
            if (px < x0 && px < xc && px < x1) {
                if (py >= y0) {
                    if (py < y1) {
                        return 1
                    }
                } else {
                    if (py >= y1) {
                        return -1
                    }
                }
                return 0
            }
            // The cap of 52 halvings bounds the recursion; past it the curve is taken as its
            // straight chord.
            if (level > 52) {
                return pointCrossingsForLine(px, py, x0, y0, x1, y1)
            }
            // De Casteljau split at t = 0.5. Example: x0 = 0, xc = 4, x1 = 8 give x0c = 2, xc1 = 6
            // and shared midpoint xc = 4.
            val x0c = (x0 + xc) / 2
            val y0c = (y0 + yc) / 2
            val xc1 = (xc + x1) / 2
            val yc1 = (yc + y1) / 2
            xc = (x0c + xc1) / 2
            yc = (y0c + yc1) / 2
            // split at the midpoint and count both halves; a NaN midpoint counts as no crossing
            return if (!xc.isNaN() && !yc.isNaN()) {
                pointCrossingsForQuad(
                    px, py,
                    x0, y0,
                    x0c, y0c,
                    xc, yc,
                    level + 1
                ) + pointCrossingsForQuad(
                    px, py,
                    xc, yc,
                    xc1, yc1,
                    x1, y1,
                    level + 1
                )
            } else 0
        }

        /**
         * Same method as the quadratic helper, with both control points in the hull tests.
         */
        fun pointCrossingsForCubic(
            px: Double, py: Double,
            x0: Double, y0: Double,
            xc0: Double, yc0: Double,
            xc1: Double, yc1: Double,
            x1: Double, y1: Double,
            level: Int
        ): Int {
            var xc0 = xc0
            var yc0 = yc0
            var xc1 = xc1
            var yc1 = yc1
            if (py < y0 && py < yc0 && py < yc1 && py < y1) {
                return 0
            }
            if (py >= y0 && py >= yc0 && py >= yc1 && py >= y1) {
                return 0
            }
            if (px >= x0 && px >= xc0 && px >= xc1 && px >= x1) {
                return 0
            }
            if (px < x0 && px < xc0 && px < xc1 && px < x1) {
                if (py >= y0) {
                    if (py < y1) {
                        return 1
                    }
                } else {
                    if (py >= y1) {
                        return -1
                    }
                }
                return 0
            }
            if (level > 52) {
                return pointCrossingsForLine(px, py, x0, y0, x1, y1)
            }
            // De Casteljau split at t = 0.5: xc0 and xc1 become the halves' outer controls, xc0m
            // and xmc1 their inner ones, xmid the shared point.
            var xmid = (xc0 + xc1) / 2
            var ymid = (yc0 + yc1) / 2
            xc0 = (x0 + xc0) / 2
            yc0 = (y0 + yc0) / 2
            xc1 = (xc1 + x1) / 2
            yc1 = (yc1 + y1) / 2
            val xc0m = (xc0 + xmid) / 2
            val yc0m = (yc0 + ymid) / 2
            val xmc1 = (xmid + xc1) / 2
            val ymc1 = (ymid + yc1) / 2
            xmid = (xc0m + xmc1) / 2
            ymid = (yc0m + ymc1) / 2
            // split at the midpoint and count both halves; a NaN midpoint counts as no crossing
            return if (!xmid.isNaN() && !ymid.isNaN()) {
                pointCrossingsForCubic(
                    px, py,
                    x0, y0,
                    xc0, yc0,
                    xc0m, yc0m,
                    xmid, ymid,
                    level + 1
                ) + pointCrossingsForCubic(
                    px, py,
                    xmid, ymid,
                    xmc1, ymc1,
                    xc1, yc1,
                    x1, y1,
                    level + 1
                )
            } else 0
        }

    }
}
