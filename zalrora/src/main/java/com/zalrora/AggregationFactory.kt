package com.zalrora

/**
 * This aggregation factory is responsible for instantiating the aggregations and returning a list
 * of all aggregations that are registered here.
 */
class AggregationFactory private constructor(vararg initialEntries: Aggregation) {
    private val entries: List<Aggregation> = listOf(*initialEntries)

    fun getAggregations(): List<Aggregation> {
        return entries
    }

    /**
     * Always the shared SUM_AGGREGATION instance, so the model's identity check against it also
     * holds for the default.
     */
    fun getDefault(): Aggregation {
        return SUM_AGGREGATION
    }

    companion object {
        /**
         * The model compares a column's aggregation with this instance by identity, to sum the
         * children's sizes directly.
         */
        val SUM_AGGREGATION: Aggregation = SumAggregation()
        val SIZE_WEIGHTED_AGGREGATION: Aggregation = SizeWeightedAggregation()

        /**
         * getAggregations returns the entries in this order. The sum and size-weighted entries are
         * the companion's own objects, so identity checks against those fields match them.
         */
        private val ourInstance = AggregationFactory(
            NoneAggregation(),
            SUM_AGGREGATION,
            SIZE_WEIGHTED_AGGREGATION,
            AverageAggregation(),
            MinAggregation(),
            MaxAggregation(),
            CountAggregation(),
            StdDevAggregation()
        )

        fun getInstance(): AggregationFactory {
            return ourInstance
        }
    }
}
