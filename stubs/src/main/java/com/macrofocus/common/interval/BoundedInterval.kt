// Stand-in for the outside library com.macrofocus.common (not served by any registry): an interval held within bounds.
package com.macrofocus.common.interval

/**
 * The interval from [start] to `start + extent`, held within [minimum] and [maximum].
 */
interface BoundedInterval {
    val start: Double

    val extent: Double

    val minimum: Double

    val maximum: Double

    /**
     * Tells [listener] of each later change of the interval or of its bounds.
     */
    fun addIntervalListener(listener: IntervalListener)

    fun removeIntervalListener(listener: IntervalListener)
}
