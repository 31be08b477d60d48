/*
 * An aggregation that yields no value: aggregate returns null and no size-weight values are
 * requested.
 */
package com.zalrora

class NoneAggregation : Aggregation {
    override fun aggregate(values: DoubleArray): Double? {
        return null
    }

    override fun requestSizeWeightValues(): Boolean {
        return false
    }

    override fun toString(): String {
        return "None"
    }
}
