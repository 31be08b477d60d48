package org.jallarex.geom

import kotlin.math.abs
import kotlin.math.min

/**
 * Iterates the outline of a rounded rectangle: straight sides joined by a cubic quarter ellipse
 * at each corner, whose radii are half the arc sizes, capped at half the side.
 */
class RoundRectIterator(rr: RoundRectangle2D, at: AffineTransform?) : SegmentPathIterator(outline(rr), at) {
    private companion object {
        /**
         * Control point distance, as a fraction of the radius, for a cubic quarter circle.
         */
        const val CV = 0.5522847498307933

        fun outline(rr: RoundRectangle2D): List<Segment> {
            if (rr.width < 0.0 || rr.height < 0.0) return emptyList()
            val x = rr.x
            val y = rr.y
            val w = rr.width
            val h = rr.height
            // abs lets negative arc sizes act as positive. Example: arcWidth 30 on width 20 gives
            // radius min(20, 30) / 2 = 10. With zero arcs the corner cubics shrink to points.
            val aw = min(w, abs(rr.arcWidth)) / 2.0
            val ah = min(h, abs(rr.arcHeight)) / 2.0
            fun p(px: Double, py: Double): Point2D = Point2D.Double(px, py)
            // Runs down the left side, right along the bottom, up the right side and left along
            // the top, each side ending in its corner curve.
            return listOf(
                Segment(PathIterator.SEG_MOVETO, arrayOf(p(x, y + ah))),
                Segment(PathIterator.SEG_LINETO, arrayOf(p(x, y + h - ah))),
                Segment(PathIterator.SEG_CUBICTO, arrayOf(p(x, y + h - ah + ah * CV), p(x + aw - aw * CV, y + h), p(x + aw, y + h))),
                Segment(PathIterator.SEG_LINETO, arrayOf(p(x + w - aw, y + h))),
                Segment(PathIterator.SEG_CUBICTO, arrayOf(p(x + w - aw + aw * CV, y + h), p(x + w, y + h - ah + ah * CV), p(x + w, y + h - ah))),
                Segment(PathIterator.SEG_LINETO, arrayOf(p(x + w, y + ah))),
                Segment(PathIterator.SEG_CUBICTO, arrayOf(p(x + w, y + ah - ah * CV), p(x + w - aw + aw * CV, y), p(x + w - aw, y))),
                Segment(PathIterator.SEG_LINETO, arrayOf(p(x + aw, y))),
                Segment(PathIterator.SEG_CUBICTO, arrayOf(p(x + aw - aw * CV, y), p(x, y + ah - ah * CV), p(x, y + ah))),
                Segment(PathIterator.SEG_CLOSE)
            )
        }
    }
}
