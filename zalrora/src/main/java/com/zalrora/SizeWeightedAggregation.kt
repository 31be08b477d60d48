/*
 * A sum aggregation that asks for size-weight values and shows its name as Size-Weighted.
 */
package com.zalrora

class SizeWeightedAggregation : SumAggregation() {

    override fun requestSizeWeightValues(): Boolean {
        return true
    }

    override fun toString(): String {
        return "Size-Weighted"
    }
}
