/*
 * Returns e raised to value, ignoring min and max; 0 gives 1.
 */
package com.zalrora

class ExpScale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return Math.exp(value)
    }

    override fun toString(): String {
        return "Exp"
    }
}
