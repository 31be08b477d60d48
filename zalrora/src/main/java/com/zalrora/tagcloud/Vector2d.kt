package com.zalrora.tagcloud

/**
 * A 2-dimensional vector.
 */
class Vector2d : Tuple2d {
    constructor()

    /**
     * Creates a vector with the given coordinates.
     */
    constructor(x: Double, y: Double) : super(x, y)

    /**
     * (1,2)·(3,4) = 3 + 8 = 11.
     */
    fun dot(other: Vector2d): Double {
        return getX() * other.getX() + getY() * other.getY()
    }
}
