/*
 * An identity scale: each value is returned unchanged and min and max are ignored.
 */
package com.zalrora

class OriginalScale : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return value
    }

    override fun toString(): String {
        return "Original"
    }
}
