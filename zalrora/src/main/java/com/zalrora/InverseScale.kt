/*
 * Scale that returns the reciprocal and ignores min and max; a value of 0 gives infinity.
 */
package com.zalrora

class InverseScale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return 1.0 / value
    }

    override fun toString(): String {
        return "Inverse"
    }
}
