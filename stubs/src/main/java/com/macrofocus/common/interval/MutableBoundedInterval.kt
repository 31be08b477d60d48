// Stand-in for the outside library com.macrofocus.common (not served by any registry): a changeable interval held within changeable bounds.
package com.macrofocus.common.interval

import kotlin.math.max
import kotlin.math.min

/**
 * The interval from [start] to `start + extent`, held within [minimum] and [maximum], like the
 * visible part of a scrolled range. The extent is held between 0 and both the room between the
 * bounds and the maximum extent; the start is then moved as far as needed to keep the interval
 * within the bounds. Each change that alters the interval or its bounds tells the listeners once.
 */
class MutableBoundedInterval(start: Double, extent: Double, minimum: Double, maximum: Double) : BoundedInterval, MutableInterval {
    private val listeners = IntervalListeners()
    private var currentStart = start
    private var currentExtent = extent
    private var currentMinimum = minimum
    private var currentMaximum = max(minimum, maximum)
    private var maxExtent = Double.POSITIVE_INFINITY

    init {
        constrain()
    }

    override val start: Double
        get() = currentStart

    override val extent: Double
        get() = currentExtent

    override val minimum: Double
        get() = currentMinimum

    override val maximum: Double
        get() = currentMaximum

    override fun setValue(start: Double, extent: Double) = change {
        currentStart = start
        currentExtent = extent
    }

    /**
     * Moves the interval to [start], keeping its extent.
     */
    fun setStart(start: Double) = setValue(start, currentExtent)

    /**
     * Sets the lower bound; the upper bound is raised to it when below.
     */
    fun setMinimum(minimum: Double) = change {
        currentMinimum = minimum
        currentMaximum = max(currentMaximum, minimum)
    }

    /**
     * Sets the upper bound; the lower bound is lowered to it when above.
     */
    fun setMaximum(maximum: Double) = change {
        currentMaximum = maximum
        currentMinimum = min(currentMinimum, maximum)
    }

    /**
     * Sets both bounds at once; a [maximum] below [minimum] is taken as [minimum].
     */
    fun setMinMax(minimum: Double, maximum: Double) = change {
        currentMinimum = minimum
        currentMaximum = max(minimum, maximum)
    }

    /**
     * The largest extent the interval may have; unlimited (infinite) unless set.
     */
    fun getMaximumExtent(): Double = maxExtent

    fun setMaximumExtent(maximumExtent: Double) = change {
        maxExtent = max(0.0, maximumExtent)
    }

    override fun addIntervalListener(listener: IntervalListener) = listeners.add(listener)

    override fun removeIntervalListener(listener: IntervalListener) = listeners.remove(listener)

    override fun toString(): String =
        "MutableBoundedInterval[start=$currentStart, extent=$currentExtent, minimum=$currentMinimum, maximum=$currentMaximum]"

    private fun change(action: () -> Unit) {
        val before = listOf(currentStart, currentExtent, currentMinimum, currentMaximum, maxExtent)
        action()
        constrain()
        if (before != listOf(currentStart, currentExtent, currentMinimum, currentMaximum, maxExtent)) {
            listeners.fire()
        }
    }

    private fun constrain() {
        currentExtent = currentExtent.coerceIn(0.0, min(maxExtent, currentMaximum - currentMinimum))
        currentStart = currentStart.coerceIn(currentMinimum, currentMaximum - currentExtent)
    }
}
