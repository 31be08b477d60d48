/*
 * Flattens a shape's outline into points, each tagged with the path length walked so far. It then
 * maps a fraction of that length to a point by interpolating along the straight piece that the
 * fraction falls in. The table is filled once, in the constructor.
 */
package com.zalrora.tagcloud

import org.jallarex.geom.PathIterator
import org.jallarex.geom.Shape

/**
 * Iterates linearly over a shape.
 */
class LinearizedPathIterator(private val shape: Shape) {

    /**
     * Entries stay in path order with nondecreasing distances, and getPointOnPath relies on that
     * order for its scan.
     */
    private val accumulatedDistances = ArrayList<PointPlusAccumulatedDistance>()

    var outlineLength: Double = 0.0
        private set

    init {
        calculate()
    }

    private fun calculate() {
        accumulatedDistances.clear()
        outlineLength = 0.0
        // Curves are flattened into lines first, since only move-to and line-to segments are
        // walked.
        val pathIterator = shape.getFlattenPathIterator(0.5)
        val points = DoubleArray(6)
        val currentPointOnPath = Point2d()
        val lastPointOnPath = Point2d()
        var firstPoint = true
        while (!pathIterator.isDone()) {
            val type = pathIterator.currentSegment(points)
            // Close segments fall to the empty branch, so a subpath's closing edge adds no length,
            // while a move-to's jump from the previous point does add length.
            when (type) {
                // move-to and line-to segments
                PathIterator.SEG_MOVETO, PathIterator.SEG_LINETO -> {
                    currentPointOnPath.set(points[0], points[1])
                    // A repeated point is recorded at the length so far, so a zero-length step
                    // never becomes a segment to divide by.
                    if (!firstPoint && !currentPointOnPath.equals(lastPointOnPath)) {
                        outlineLength += currentPointOnPath.distance(lastPointOnPath)
                        accumulatedDistances.add(
                            PointPlusAccumulatedDistance(currentPointOnPath, outlineLength)
                        )
                    } else {
                        firstPoint = false
                        accumulatedDistances.add(PointPlusAccumulatedDistance(currentPointOnPath, outlineLength))
                    }
                    lastPointOnPath.set(currentPointOnPath)
                }

                else -> {}
            }
            pathIterator.next()
        }
    }

    /**
     * When no entry lies beyond the target, as with a fraction of 1 or more, pointOnPath is left
     * unchanged.
     */
    fun getPointOnPath(pathPositionRelative: Double, pointOnPath: Point2d) {
        val pathPositionAbsolute = pathPositionRelative * this.outlineLength
        var previousDistance = 0.0
        var previousPointOnPath: Point2d? = null
        for (pointPlusAccumulatedDistance in accumulatedDistances) {
            val currentDistance = pointPlusAccumulatedDistance.accumulatedDistance
            val currentPointOnPath = pointPlusAccumulatedDistance.pointOnPath
            // The strict comparison passes over entries at or before the target, which keeps the
            // divisor positive. For example, entries at 0, 10 and 30 with fraction 0.5 give target
            // 15, so the scan stops at 30 with fractionOnSegment 0.25.
            if (previousPointOnPath != null && currentDistance > pathPositionAbsolute) {
                val fractionOnSegment =
                    (pathPositionAbsolute - previousDistance) / (currentDistance - previousDistance)
                Interpolator.getInterpolated(previousPointOnPath, currentPointOnPath, fractionOnSegment, pointOnPath)
                return
            }

            previousDistance = currentDistance
            previousPointOnPath = currentPointOnPath
        }
    }
}
