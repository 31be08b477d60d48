/*
 * Returns the smallest finite value. If no value is finite, or the array is empty, the result is
 * Double.MAX_VALUE.
 */
package com.zalrora

import kotlin.math.abs

class MinAggregation : Aggregation {
    override fun aggregate(values: DoubleArray): Double {
        var min = Double.MAX_VALUE

        for (value in values) {
            // NaN fails this comparison and infinities exceed MAX_VALUE, so only finite values are
            // considered.
            if (abs(value) <= Double.MAX_VALUE) { // check for NaN and +-infinity
                if (value < min) {
                    min = value
                }
            }
        }

        return min
    }

    override fun requestSizeWeightValues(): Boolean {
        return false
    }

    override fun toString(): String {
        return "Min"
    }
}
