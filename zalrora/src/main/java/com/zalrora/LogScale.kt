/*
 * Maps each value to its natural log and ignores min and max; 1 maps to 0, and 0 gives negative
 * infinity.
 */
package com.zalrora

import kotlin.math.ln

class LogScale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return ln(value)
    }

    override fun toString(): String {
        return "Log"
    }
}
