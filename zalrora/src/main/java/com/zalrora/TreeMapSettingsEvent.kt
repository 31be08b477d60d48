/*
 * Immutable set of five flags that tells a TreeMapSettingsListener which parts of the tree map a
 * settings change touches: grouping, layout, colors, the aggregation cache and dimension.
 */
package com.zalrora

/**
 * All flags are fixed at construction and passed by position in the order groupBy, layout, colors,
 * aggregation cache, dimension, so swapping arguments silently changes meaning.
 */
class TreeMapSettingsEvent(
    private val updateGroupBy: Boolean,
    private val updateLayout: Boolean,
    private val updateColors: Boolean,
    private val clearAggregationCache: Boolean,
    private val updateDimension: Boolean
) {
    fun isUpdateGroupBy(): Boolean {
        return updateGroupBy
    }

    fun isUpdateLayout(): Boolean {
        return updateLayout
    }

    fun isUpdateColors(): Boolean {
        return updateColors
    }

    fun isClearAggregationCache(): Boolean {
        return clearAggregationCache
    }

    fun isUpdateDimension(): Boolean {
        return updateDimension
    }

    override fun toString(): String {
        return "TreeMapSettingsEvent{" +
                "updateGroupBy=" + updateGroupBy +
                ", updateLayout=" + updateLayout +
                ", updateColors=" + updateColors +
                ", clearAggregationCache=" + clearAggregationCache +
                '}'
    }
}
