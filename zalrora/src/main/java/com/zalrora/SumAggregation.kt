package com.zalrora

/**
 * Sums all the values from an array. Non-finite values are ignored.
 */
open class SumAggregation : Aggregation {
    /**
     * Returns null when no finite value exists, so an empty or all-NaN array is distinguishable
     * from a true sum of 0.0.
     */
    override fun aggregate(values: DoubleArray): Double? {
        var result: Double? = null
        
        for (value in values) {
            if (!value.isFinite()) continue

            result = result?.plus(value) ?: value
        }
        
        return result
    }

    override fun requestSizeWeightValues() = false

    override fun toString() = "Sum"
}
