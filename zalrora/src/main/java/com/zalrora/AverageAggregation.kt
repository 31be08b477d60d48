/*
 * Averages only the finite entries of an array, skipping NaN and infinities, and never asks for
 * size-weighted values.
 */
package com.zalrora

class AverageAggregation : Aggregation {
    override fun aggregate(values: DoubleArray): Double {
        var count = 0
        var sum = 0.0
        for (value in values) {
            if (java.lang.Double.isFinite(value)) {
                ++count
                sum += value
            }
        }
        // With no finite entries this is 0.0 / 0, which yields NaN.
        return sum / count
    }

    override fun requestSizeWeightValues(): Boolean {
        return false
    }

    override fun toString(): String {
        return "Average"
    }
}
