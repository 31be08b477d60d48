/*
 * Returns the largest finite value. If no value is finite, or the array is empty, the result is
 * -Double.MAX_VALUE.
 */
package com.zalrora

import kotlin.math.abs

class MaxAggregation : Aggregation {
    override fun aggregate(values: DoubleArray): Double {
        var max = -Double.MAX_VALUE

        for (value in values) {
            // abs(NaN) <= MAX_VALUE is false and abs(±infinity) exceeds it, so only finite values
            // pass this test.
            if (abs(value) <= Double.MAX_VALUE) { // check for NaN and +-infinity
                if (value > max) {
                    max = value
                }
            }
        }

        return max
    }

    override fun requestSizeWeightValues(): Boolean {
        return false
    }

    override fun toString(): String {
        return "Max"
    }
}
