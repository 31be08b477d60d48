// Stand-in for the outside library com.macrofocus.common (not served by any registry): a changeable interval.
package com.macrofocus.common.interval

/**
 * The interval from [start] to `start + extent`, which can be moved and resized.
 */
interface MutableInterval {
    val start: Double

    val extent: Double

    /**
     * The end of the interval, `start + extent`.
     */
    val end: Double
        get() = start + extent

    /**
     * Sets the start and the extent at once, telling the listeners once.
     */
    fun setValue(start: Double, extent: Double)

    /**
     * Tells [listener] of each later change of the interval.
     */
    fun addIntervalListener(listener: IntervalListener)

    fun removeIntervalListener(listener: IntervalListener)
}
