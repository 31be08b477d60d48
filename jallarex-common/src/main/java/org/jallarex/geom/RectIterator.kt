package org.jallarex.geom

/**
 * Iterates the outline of a rectangle: a move to its corner, four lines round it and a close. A
 * rectangle with negative width or height has no outline.
 */
class RectIterator(r: Rectangle2D, at: AffineTransform?) : SegmentPathIterator(outline(r), at) {
    private companion object {
        fun outline(r: Rectangle2D): List<Segment> {
            // Zero width or height still gives an outline, flattened to a line or a point.
            if (r.width < 0.0 || r.height < 0.0) return emptyList()
            val x = r.x
            val y = r.y
            val w = r.width
            val h = r.height
            // The last line returns to the start, so the close adds a zero-length edge.
            return listOf(
                Segment(PathIterator.SEG_MOVETO, arrayOf(Point2D.Double(x, y))),
                Segment(PathIterator.SEG_LINETO, arrayOf(Point2D.Double(x + w, y))),
                Segment(PathIterator.SEG_LINETO, arrayOf(Point2D.Double(x + w, y + h))),
                Segment(PathIterator.SEG_LINETO, arrayOf(Point2D.Double(x, y + h))),
                Segment(PathIterator.SEG_LINETO, arrayOf(Point2D.Double(x, y))),
                Segment(PathIterator.SEG_CLOSE)
            )
        }
    }
}
