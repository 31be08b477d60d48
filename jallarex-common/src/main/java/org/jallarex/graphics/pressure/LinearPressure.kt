/*
 * Identity pressure transform: the input is returned unchanged, so 0.5 maps to 0.5.
 */
package org.jallarex.graphics.pressure

class LinearPressure : Pressure {

    override fun transform(v: Double): Double = v
}
