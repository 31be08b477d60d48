package com.zalrora

/**
 * This interface is for the aggregation function.
 *
 */
interface Aggregation {
    /**
     * Computes the aggregated value of the given values.
     *
     * @param values a sample
     * @return the aggregated value of the sample
     */
    fun aggregate(values: DoubleArray): Double?

    fun requestSizeWeightValues(): Boolean
}
