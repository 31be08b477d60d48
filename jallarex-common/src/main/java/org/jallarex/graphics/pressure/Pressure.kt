/*
 * Contract for mapping one Double pressure value to another, as the linear and logarithmic
 * implementations do.
 */
package org.jallarex.graphics.pressure

interface Pressure {
    fun transform(v: Double): Double
}
