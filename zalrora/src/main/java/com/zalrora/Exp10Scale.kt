/*
 * Returns ten to the power of value, ignoring min and max; 2 gives 100.
 */
package com.zalrora

class Exp10Scale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return Math.pow(10.0, value)
    }

    override fun toString(): String {
        return "Exp10"
    }
}
