/*
 * Pairs a path point with the outline length up to it, holding the point in its own Point2d.
 */
package com.zalrora.tagcloud

class PointPlusAccumulatedDistance(pointOnPath: Point2d, accumulatedDistance: Double) {

    val pointOnPath: Point2d

    val accumulatedDistance: Double

    init {
        this.pointOnPath = Point2d(pointOnPath)
        this.accumulatedDistance = accumulatedDistance
    }

}
