package com.zalrora

/**
 * Scale that ignores min and max and adds one, so 0 maps to 1.
 */
class XPlus1Scale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return value + 1
    }

    override fun toString(): String {
        return "x + 1"
    }
}
