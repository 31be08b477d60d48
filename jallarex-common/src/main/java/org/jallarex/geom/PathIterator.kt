package org.jallarex.geom

/**
 * Walks the outline of a shape one segment at a time, as `java.awt.geom.PathIterator` does:
 * [currentSegment] fills the coordinates of the current segment and returns its type, [next]
 * moves on until [isDone].
 */
interface PathIterator {
    val windingRule: Int

    fun isDone(): Boolean

    fun next()

    /**
     * Writes the segment's points as x, y pairs into [coords] (one pair for a move or line, two
     * for a quad, three for a cubic, none for a close) and returns the segment type.
     */
    fun currentSegment(coords: DoubleArray): Int

    /**
     * Same numbering as java.awt.geom.PathIterator; Segment.type and Path2D use these values.
     */
    companion object {
        const val WIND_EVEN_ODD = 0
        const val WIND_NON_ZERO = 1

        const val SEG_MOVETO = 0
        const val SEG_LINETO = 1
        const val SEG_QUADTO = 2
        const val SEG_CUBICTO = 3
        const val SEG_CLOSE = 4
    }
}

/**
 * Iterates over a fixed list of segments, mapping their points through [at] when it is given.
 */
open class SegmentPathIterator(
    private val segments: List<Segment>,
    private val at: AffineTransform?,
    override val windingRule: Int = PathIterator.WIND_NON_ZERO
) : PathIterator {
    private var index = 0

    override fun isDone(): Boolean = index >= segments.size

    override fun next() {
        index++
    }

    override fun currentSegment(coords: DoubleArray): Int {
        // Calling this after isDone throws, as the list has no element at index.
        val segment = segments[index]
        // A close has null points, writes nothing and leaves coords as they were.
        val points = segment.points ?: emptyArray()
        for ((i, p) in points.withIndex()) {
            coords[2 * i] = p.x
            coords[2 * i + 1] = p.y
        }
        // Only the pairs just written are passed for mapping; a close passes none.
        at?.transform(coords, 0, coords, 0, points.size)
        return segment.type
    }
}
