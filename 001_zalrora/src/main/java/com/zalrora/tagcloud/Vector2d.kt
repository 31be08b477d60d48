package com.zalrora.tagcloud

import androidx.compose.runtime.internal.StabilityInferred

/**
 * A 2-dimensional vector.
 */
@StabilityInferred(parameters = 0)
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
        return x * other.x + y * other.y
    }
}
