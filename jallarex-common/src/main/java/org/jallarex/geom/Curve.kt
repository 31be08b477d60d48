package org.jallarex.geom

import kotlin.math.floor

/**
 * Helpers for curve coordinates.
 */
object Curve {
    /**
     * Rounds to the nearest whole coordinate, halves up: 3.6 gives 4.0 and 8.2 gives 8.0.
     */
    fun round(v: Double): Double = floor(v + 0.5)
}
