/*
 * Base-10 logarithm transform: 100.0 becomes 2.0, 1.0 becomes 0.0, and 0.0 gives negative
 * infinity.
 */
package org.jallarex.graphics.pressure

import kotlin.math.log10

class LogPressure : Pressure {

    override fun transform(v: Double): Double {
        return log10(v)
    }

}
