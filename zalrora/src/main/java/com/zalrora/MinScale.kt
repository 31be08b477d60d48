/*
 * Maps each value to how far it is above min; min 2 and value 5 give 3.
 */
package com.zalrora

class MinScale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return value - min
    }

    override fun toString(): String {
        return "x - Min"
    }
}
