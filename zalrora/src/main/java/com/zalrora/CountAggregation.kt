/*
 * Counts the finite entries of a value array as a Double, and asks for no size weights.
 */
package com.zalrora

class CountAggregation : Aggregation{
	override fun requestSizeWeightValues(): Boolean {
		return false
	}

	override fun aggregate(values: DoubleArray): Double {
		var count = 0
		for (value in values) {
			// NaN fails every comparison and infinities exceed MAX_VALUE, so for [1.0, NaN, Inf]
			// the count is 1.
			if (Math.abs(value) <= Double.MAX_VALUE) // skips NaN and infinite values
			{
				count++
			}
		}
		return count.toDouble()
	}

	override fun toString(): String {
		return "Count"
	}
}
