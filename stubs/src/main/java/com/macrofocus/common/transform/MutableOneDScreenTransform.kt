// Stand-in for the outside library com.macrofocus.common (not served by any registry): a changeable mapping of one world axis onto screen pixels.
package com.macrofocus.common.transform

import com.macrofocus.common.interval.BoundedInterval
import kotlin.math.roundToInt

/**
 * Maps the part of the world given by the interval set with [setInterval] (its start and extent)
 * onto [screenSize] pixels. The interval is read anew on each mapping, so the transform follows
 * it as it moves. Until an interval is set, and for an empty interval or screen, one world unit
 * maps to one pixel from world 0.
 */
class MutableOneDScreenTransform(override val isWorldCoordinatesInverted: Boolean) : OneDScreenTransform {
    private var interval: BoundedInterval? = null

    override var screenSize: Int = 0
        private set

    override val worldMin: Double
        get() = interval?.start ?: 0.0

    override val worldRange: Double
        get() = interval?.extent ?: screenSize.toDouble()

    override fun worldToScreen(world: Double): Int = worldToScreenPrecise(world).roundToInt()

    override fun worldToScreenPrecise(world: Double): Double {
        val offset = (world - worldMin) * scale()
        return if (isWorldCoordinatesInverted) offset else screenSize - offset
    }

    override fun screenToWorld(screen: Int): Double {
        val offset = if (isWorldCoordinatesInverted) screen.toDouble() else (screenSize - screen).toDouble()
        return worldMin + offset / scale()
    }

    /**
     * Sets the number of pixels along the axis.
     */
    fun setScreenSize(screenSize: Int) {
        this.screenSize = screenSize
    }

    /**
     * Shows the part of the world that [interval] gives, from now on.
     */
    fun setInterval(interval: BoundedInterval) {
        this.interval = interval
    }

    // Pixels per world unit.
    private fun scale(): Double {
        val range = worldRange
        return if (range > 0.0 && screenSize > 0) screenSize / range else 1.0
    }

    override fun toString(): String = "MutableOneDScreenTransform[$worldMin + $worldRange -> $screenSize px]"
}
