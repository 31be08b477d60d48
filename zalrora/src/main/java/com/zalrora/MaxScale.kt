/*
 * Maps each value to how far it is below max; max 10 and value 3 give 7.
 */
package com.zalrora

class MaxScale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return max - value
    }

    override fun toString(): String {
        return "Max - x"
    }
}
