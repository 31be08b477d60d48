/*
 * Writes p1 + (p2 - p1) * factor into the output, so factor 0 gives p1.
 */
package com.zalrora.tagcloud

object Interpolator {

    fun getInterpolated(p1: Tuple2d, p2: Tuple2d, factor: Double, interpolatedPoint: Tuple2d) {
        interpolatedPoint.set(p2)
        interpolatedPoint.sub(p1)
        interpolatedPoint.scale(factor)
        interpolatedPoint.add(p1)
    }
}
