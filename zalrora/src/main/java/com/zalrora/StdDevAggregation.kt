package com.zalrora

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Standard deviation defines how much variation there is from the average (mean).
 * std(x) = sqrt(sum((x - avg) ** 2) / n)
 */
class StdDevAggregation : Aggregation {
    /**
     * Non-finite values (NaN, infinities) are skipped in both passes, so they count neither toward
     * n nor toward the mean; this is the population form, dividing by n.
     */
    override fun aggregate(values: DoubleArray): Double {
        var count = 0
        var sum = 0.0
        for (value in values) {
            if (!value.isFinite()) continue
            count++
            sum += value
        }
        // Fewer than two finite values give 0.0 instead of a spread, which also covers an empty
        // array.
        if (count < 2) return 0.0

        val avg = sum / count
        var stddev = 0.0
        for (value in values) {
            if (!value.isFinite()) continue
            stddev += (value - avg).pow(2.0)
        }
        return sqrt(stddev / count)
    }

    override fun requestSizeWeightValues() = false

    override fun toString() = "StdDev"
}
