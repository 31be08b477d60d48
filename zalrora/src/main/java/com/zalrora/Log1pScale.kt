/*
 * Maps each value to ln(1 + value) and ignores min and max; for example 0 maps to 0.
 */
package com.zalrora

import kotlin.math.ln

class Log1pScale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return ln(1 + value)
    }

    override fun toString(): String {
        return "Ln(1+x)"
    }
}
