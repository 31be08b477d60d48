package org.jallarex.geom

/**
 * A path built from segments, with point containment tested by counting edge crossings.
 */
class Path : Geometry {
    companion object {
        private const val serialVersionUID = 1L
        const val WIND_EVEN_ODD = 0
        const val WIND_NON_ZERO = 1

        fun pointCrossingsForLine(px: Double, py: Double, x0: Double, y0: Double, x1: Double, y1: Double): Int {
            // Half-open in y: an edge counts when py equals its lower end but not its upper end,
            // so a vertex shared by two edges is counted once.
            if (py < y0 && py < y1) return 0
            if (py >= y0 && py >= y1) return 0
            // The ray runs toward +x, so an edge wholly left of the point, or touching it, is not
            // crossed.
            if (px >= x0 && px >= x1) return 0
            // Returns +1 for an edge going up in y and -1 for one going down.
            if (px < x0 && px < x1) return if (y0 < y1) +1 else -1
            // y1 != y0 here, since the checks above rejected any edge where both ends lie on the
            // same side of py.
            val xintercept = x0 + (py - y0) * (x1 - x0) / (y1 - y0);
            if (px >= xintercept) return 0;
            return if (y0 < y1) +1 else -1;
        }

        fun pointCrossingsForQuad(
            px: Double, py: Double,
            x0: Double, y0: Double,
            xc: Double, yc: Double,
            x1: Double, y1: Double,
            level: Int,
        ): Int {
            var xc1 = xc
            var yc1 = yc
            if (py < y0 && py < yc1 && py < y1) return 0
            if (py >= y0 && py >= yc1 && py >= y1) return 0
            // Note y0 could equal yc1 at this point because of degenerate cases
            if (px >= x0 && px >= xc1 && px >= x1) return 0;
            // The curve lies within the hull of its points, so when all are right of px only the
            // endpoints decide the crossing.
            if (px < x0 && px < xc1 && px < x1) {
               if (py >= y0) {
                   if (py < y1)
                       return +1;
               } else {
                   // py < y0
                   if (py >= y1)
                       return -1;
               }
                // py outside of y01 range, and/or px left of curve
                // px outside of curve range
                return 0;
            }

            // double precision only has 52 bits of mantissa
            if (level > 52) return pointCrossingsForLine(px, py, x0, y0, x1, y1);

            // Splits the curve at t = 0.5; e.g. x0 = 0, xc = 2, x1 = 4 gives x0c = 1, xc1m = 3,
            // and the shared point at 2.
            val x0c = (x0 + xc1) / 2.0;
            val y0c = (y0 + yc1) / 2.0;
            val xc1m = (xc1 + x1) / 2.0;
            val yc1m = (yc1 + y1) / 2.0;
            xc1 = (x0c + xc1m) /2.0;
            yc1 = (y0c + yc1m) /2.0;

            // An infinite coordinate makes these midpoints NaN, and returning 0 ends the recursion
            // there.
            if (xc1.isNaN() || yc1.isNaN()) return 0;

            return (pointCrossingsForQuad(px, py,
                    x0, y0,
                    x0c, y0c,
                    xc1, yc1,
                    level+1) +
                    pointCrossingsForQuad(px, py,
                            xc1, yc1,
                            xc1m, yc1m,
                            x1, y1,
                            level+1));
        }

        fun pointCrossingsForCubic(
            px: Double, py: Double,
            x0: Double, y0: Double,
            xc0: Double, yc0: Double,
            xc1: Double, yc1: Double,
            x1: Double, y1: Double,
            level: Int,
        ): Int {
            var xc0 = xc0
            var yc0 = yc0
            var xc1 = xc1
            var yc1 = yc1
            if (py < y0 && py < yc0 && py < yc1 && py < y1) return 0
            if (py >= y0 && py >= yc0 && py >= yc1 && py >= y1) return 0
            // Note y0 could equal yc0...
            if (px >= x0 && px >= xc0 && px >= xc1 && px >= x1) return 0
            if (px < x0 && px < xc0 && px < xc1 && px < x1) {
                if (py >= y0) {
                    if (py < y1)
                        return +1
                } else {
                    // py < y0
                    if (py >= y1)
                        return -1
                }
                // py outside of y01 range, and/or px left of curve
                // px outside of curve range
                return 0;
            }
            // double precision only has 52 bits of mantissa
            if (level > 52) return pointCrossingsForLine(px, py, x0, y0, x1, y1)
            // Splits the cubic at t = 0.5 into two halves that meet at xmid, ymid.
            var xmid = (xc0 + xc1) / 2.0;
            var ymid = (yc0 + yc1) / 2.0;
            xc0 = (x0 + xc0) / 2.0;
            yc0 = (y0 + yc0) / 2.0;
            xc1 = (xc1 + x1) / 2.0;
            yc1 = (yc1 + y1) / 2.0;
            val xc0m = (xc0 + xmid) / 2.0;
            val yc0m = (yc0 + ymid) / 2.0;
            val xmc1 = (xmid + xc1) / 2.0;
            val ymc1 = (ymid + yc1) / 2.0;
            xmid = (xc0m + xmc1) / 2.0;
            ymid = (yc0m + ymc1) / 2.0;
            if (xmid.isNaN() || ymid.isNaN()) return 0;
            return (pointCrossingsForCubic(px, py,
                    x0, y0,
                    xc0, yc0,
                    xc0m, yc0m,
                    xmid, ymid,
                    level+1) +
                    pointCrossingsForCubic(px, py,
                            xmid, ymid,
                            xmc1, ymc1,
                            xc1, yc1,
                            x1, y1,
                            level+1));
        }
    }
    var windingRule: Int = WIND_NON_ZERO

    private var segmentList: MutableList<Segment> = ArrayList<Segment>()

    constructor()

    constructor(vararg segments: Segment) : this(WIND_NON_ZERO, *segments)

    constructor(windingRule: Int, vararg segments: Segment) : this(windingRule) {
        for (s in segments) segmentList.add(s)
    }

    constructor(windingRule: Int) {
        this.windingRule = windingRule;
    }

    // Segment types: 0 = move, 1 = line, 2 = quad, 3 = cubic, 4 = close
    fun close(): Path {
        segmentList.add(Segment(4));
        return this
    }

    fun cubicTo(control1X: Double, control1Y: Double, control2X: Double, control2Y: Double, x: Double, y: Double): Path {
        segmentList.add(Segment(3, *arrayOf(
            Point2D.Double(control1X, control1Y),
            Point2D.Double(control2X, control2Y),
            Point2D.Double(x, y),
        )))
        return this
    }

    fun lineTo(x: Double, y: Double): Path {
        segmentList.add(Segment(1, *arrayOf(
            Point2D.Double(x, y),
        )))
        return this
    }

    fun moveTo(x: Double, y: Double): Path {
        segmentList.add(Segment(0, *arrayOf(
            Point2D.Double(x, y),
        )))
        return this
    }

    fun quadTo(controlX: Double, controlY: Double, x: Double, y: Double): Path {
        segmentList.add(Segment(2, *arrayOf(
            Point2D.Double(controlX, controlY),
            Point2D.Double(x, y),
        )))
        return this
    }

    var segments: Array<org.jallarex.geom.Segment>
        get() = segmentList.toTypedArray()
        set(value) {
            segmentList = value.toMutableList()
        }

    override fun contains(point: Point2D): Boolean {
        val px = point.x
        val py = point.y
        // Multiplying by 0.0 gives NaN for a NaN or infinite coordinate, so such points are never
        // inside.
        if (px * 0.0 + py * 0.0 != 0.0) {
            /* NaN */
            return false;
        }
        // With fewer than two segments no edge exists; this also keeps pointCrossings from reading
        // an empty list.
        if (segmentList.size < 2) return false

        // Any rule other than WIND_NON_ZERO acts as even-odd. Non-zero tests every bit and
        // even-odd tests only the lowest bit, so crossings = -2 is inside for non-zero and outside
        // for even-odd.
        val mask = if (windingRule == WIND_NON_ZERO) -1 else 1;
        val crossings = pointCrossings(px, py)
        return ((crossings and mask) != 0);
    }

    fun pointCrossings(px: Double, py: Double): Int {
        // The first segment's type is not checked; its first point is taken as the start of the
        // first subpath.
        var mov = segmentList[0].points!![0]
        var cur = mov
        var end: Point2D = mov

        var crossings = 0;
        for (i in 1 until segmentList.size) {
            val segment = segmentList[i]
            when(segment.type) {
                0 -> {
                    end = mov
                    // A move implicitly closes the previous subpath with a line back to its start;
                    // a horizontal closing line never crosses the ray.
                    if (cur.y != end.y) {
                        crossings += pointCrossingsForLine(px, py, cur.x, cur.y, end.x, end.y);
                    }
                    end = segment.points!![0]
                    cur = end
                    mov = cur
                }
                1 -> {
                    end = segment.points!![0]
                    crossings += pointCrossingsForLine(px, py, cur.x, cur.y, end.x, end.y);
                    cur = end
                }
                2 -> {
                    val points = segment.points!!
                    end = points[1]
                    crossings += pointCrossingsForQuad(px, py,
                        cur.x, cur.y,
                        points[0].x, points[0].y,
                        end.x, end.y,
                        0);
                    cur = end
                }
                3 -> {
                    val points = segment.points!!
                    end = points[2]
                    crossings += pointCrossingsForCubic(px, py,
                        cur.x, cur.y,
                        points[0].x, points[0].y,
                        points[1].x, points[1].y,
                        end.x, end.y,
                        0);
                    cur = end
                }
                4 -> {
                    if (cur.y != mov.y) {
                        crossings += pointCrossingsForLine(px, py, cur.x, cur.y, mov.x, mov.y);
                    }
                    // Setting cur to mov means a later move or the final check adds no second
                    // closing line.
                    cur = mov
                }
            }
        }
        // The last subpath is closed implicitly even without a close segment.
        if (cur.y != mov.y) {
            crossings += pointCrossingsForLine(px, py, cur.x, cur.y, mov.x, mov.y);
        }
        return crossings
    }

    override fun toString(): String {
        return "Path{" +
                "windingRule=" + windingRule +
                ", segments=" + segmentList +
                '}';
    }


}
