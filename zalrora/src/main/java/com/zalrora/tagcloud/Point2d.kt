/*
 * A point on Tuple2d that adds Euclidean distance, with the square kept separate for comparisons
 * that need no square root.
 */
package com.zalrora.tagcloud

import kotlin.math.sqrt

class Point2d : Tuple2d {
    constructor()

    constructor(x: Double, y: Double) {
        setX(x)
        setY(y)
    }

    constructor(location: Point2d) : super(location)

    fun distanceSquared(p: Point2d): Double {
        val dX: Double = getX() - p.getX()
        val dY: Double = getY() - p.getY()
        return dX * dX + dY * dY
    }

    fun distance(p: Point2d): Double {
        return sqrt(distanceSquared(p))
    }
}
