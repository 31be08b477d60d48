/*
 * Describes an elliptical arc by its frame, start angle and extent in degrees, negating angles
 * before any trigonometry so that positive degrees turn counter-clockwise on a screen whose y axis
 * points down. Point tests map the frame onto a circle of radius 0.5 centred at the origin, check
 * the direction with containsAngle, and for chord and open arcs also check which side of the chord
 * the point lies on. The outline is built from cubic pieces. bounds2D flattens that outline, and
 * intersects passes it to outlineIntersects.
 */
package org.jallarex.geom

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * An arc of the ellipse inscribed in the frame (x, y, width, height), from [angleStart] over
 * [angleExtent] degrees, counter-clockwise on screen, closed as [OPEN], [CHORD] or [PIE].
 */
abstract class Arc2D(val type: Int) : Shape {
    abstract val x: kotlin.Double
    abstract val y: kotlin.Double
    abstract val width: kotlin.Double
    abstract val height: kotlin.Double
    abstract val angleStart: kotlin.Double
    abstract val angleExtent: kotlin.Double

    /**
     * The point of the ellipse at [angle] degrees.
     */
    private fun pointAt(angle: kotlin.Double): Point2D {
        // At 90 degrees the radians are -π/2, so sin is -1 and the point is (x + width/2, y), the
        // top of the frame.
        val radians = Math.toRadians(-angle)
        return Point2D.Double(x + (cos(radians) * 0.5 + 0.5) * width, y + (sin(radians) * 0.5 + 0.5) * height)
    }

    val startPoint: Point2D get() = pointAt(angleStart)

    val endPoint: Point2D get() = pointAt(angleStart + angleExtent)

    /**
     * Whether the direction [angle] (degrees) lies within the arc's sweep.
     */
    fun containsAngle(angle: kotlin.Double): Boolean {
        var angExt = angleExtent
        val backwards = angExt < 0.0
        if (backwards) angExt = -angExt
        // A sweep of a full turn or more holds every direction.
        if (angExt >= 360.0) return true
        // The offset from the start, measured in the sweep's direction: with start 350, extent 30
        // and angle 10, 10 - 350 = -340, plus 360 gives 20, which is below 30, so the angle is in.
        // The end direction itself is excluded.
        var a = normalize(angle) - normalize(angleStart)
        if (backwards) a = -a
        if (a < 0.0) a += 360.0
        return a >= 0.0 && a < angExt
    }

    override fun contains(point: Point2D): Boolean {
        if (width <= 0.0 || height <= 0.0) return false
        // Maps the frame to a unit square centred on 0, where the ellipse is the circle of radius
        // 0.5; a squared distance of 0.25 or more is on or outside it.
        val normx = (point.x - x) / width - 0.5
        val normy = (point.y - y) / height - 0.5
        if (normx * normx + normy * normy >= 0.25) return false
        val angExt = abs(angleExtent)
        if (angExt >= 360.0) return true
        // atan2 works in y-down coordinates, so its result is negated to match the
        // counter-clockwise degrees of the sweep.
        val inArc = containsAngle(-Math.toDegrees(atan2(normy, normx)))
        if (type == PIE) return inArc
        // Chord and open arcs: the point must also lie on the arc's side of the chord.
        if (inArc) {
            if (angExt >= 180.0) return true
        } else {
            if (angExt <= 180.0) return false
        }
        val a1 = Math.toRadians(-angleStart)
        val a2 = a1 + Math.toRadians(-angleExtent)
        val x1 = cos(a1)
        val y1 = sin(a1)
        val x2 = cos(a2)
        val y2 = sin(a2)
        // The factor 2 scales the radius 0.5 up to the unit circle of cos and sin. The two cross
        // products have the same sign when the point and the centre fall on the same side of the
        // chord.
        val sidePoint = (x2 - x1) * (2 * normy - y1) - (y2 - y1) * (2 * normx - x1)
        val sideCenter = (x2 - x1) * (0 - y1) - (y2 - y1) * (0 - x1)
        val inTriangle = sidePoint * sideCenter >= 0
        return if (inArc) !inTriangle else inTriangle
    }

    override fun intersects(rect: Rectangle2D): Boolean = outlineIntersects(this, rect)

    override val bounds2D: Rectangle2D
        get() {
            // Flattening follows the drawn curve, so cubic control points do not widen the box.
            val pi = getFlattenPathIterator(0.25)
            val coords = DoubleArray(6)
            var minX = kotlin.Double.POSITIVE_INFINITY
            var minY = kotlin.Double.POSITIVE_INFINITY
            var maxX = kotlin.Double.NEGATIVE_INFINITY
            var maxY = kotlin.Double.NEGATIVE_INFINITY
            while (!pi.isDone()) {
                if (pi.currentSegment(coords) != PathIterator.SEG_CLOSE) {
                    minX = minOf(minX, coords[0])
                    minY = minOf(minY, coords[1])
                    maxX = maxOf(maxX, coords[0])
                    maxY = maxOf(maxY, coords[1])
                }
                pi.next()
            }
            return if (minX > maxX) Rectangle2D.Double(x, y, 0.0, 0.0) else Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY)
        }

    override val pathIterator: PathIterator
        get() = getPathIterator(null)

    /**
     * The sweep as cubic pieces of at most 90 degrees; a pie goes back to the centre, and chords
     * and pies are closed.
     */
    override fun getPathIterator(at: AffineTransform?): PathIterator {
        val segments = ArrayList<Segment>()
        val rx = width / 2.0
        val ry = height / 2.0
        val cx = x + rx
        val cy = y + ry
        // An extent of 200 gives three pieces of about 66.7 degrees each; an extent of 0 still
        // gives one piece.
        val n = maxOf(1.0, ceil(abs(angleExtent) / 90.0)).toInt()
        val step = Math.toRadians(-angleExtent / n)
        // Handle length for a circular piece of angle step: 4/3·tan(π/8) ≈ 0.5523 for 90 degrees,
        // as in Ellipse2D. Its sign follows step, so the handles point along the direction of
        // travel.
        val k = 4.0 / 3.0 * tan(step / 4.0)
        var t = Math.toRadians(-angleStart)
        segments.add(Segment(PathIterator.SEG_MOVETO, arrayOf(Point2D.Double(cx + rx * cos(t), cy + ry * sin(t)))))
        for (i in 0 until n) {
            val t1 = t + step
            segments.add(Segment(PathIterator.SEG_CUBICTO, arrayOf(
                Point2D.Double(cx + rx * (cos(t) - k * sin(t)), cy + ry * (sin(t) + k * cos(t))),
                Point2D.Double(cx + rx * (cos(t1) + k * sin(t1)), cy + ry * (sin(t1) - k * cos(t1))),
                Point2D.Double(cx + rx * cos(t1), cy + ry * sin(t1))
            )))
            t = t1
        }
        if (type == PIE) segments.add(Segment(PathIterator.SEG_LINETO, arrayOf(Point2D.Double(cx, cy))))
        if (type != OPEN) segments.add(Segment(PathIterator.SEG_CLOSE))
        return SegmentPathIterator(segments, at)
    }

    /**
     * The untransformed outline is flattened, since pathIterator passes no transform.
     */
    override fun getFlattenPathIterator(flatness: kotlin.Double): PathIterator =
        SegmentPathIterator(flatten(pathIterator, flatness), null)

    class Double(
        override val x: kotlin.Double,
        override val y: kotlin.Double,
        override val width: kotlin.Double,
        override val height: kotlin.Double,
        override val angleStart: kotlin.Double,
        override val angleExtent: kotlin.Double,
        type: Int
    ) : Arc2D(type) {
        constructor(bounds: Rectangle2D, start: kotlin.Double, extent: kotlin.Double, type: Int) :
                this(bounds.x, bounds.y, bounds.width, bounds.height, start, extent, type)
    }

    companion object {
        const val OPEN = 0
        const val CHORD = 1
        const val PIE = 2

        private fun normalize(angle: kotlin.Double): kotlin.Double {
            // Brings an angle into 0 up to 360: -30 gives 330.
            val a = angle % 360.0
            return if (a < 0.0) a + 360.0 else a
        }
    }
}
