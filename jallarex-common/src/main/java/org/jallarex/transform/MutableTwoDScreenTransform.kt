/*
 * Two-axis screen transform with mutable axes, adding setters for the screen size and for both
 * axes' world intervals at once.
 */
package org.jallarex.transform

import com.macrofocus.common.interval.BoundedInterval
import com.macrofocus.common.transform.MutableOneDScreenTransform

interface MutableTwoDScreenTransform: TwoDScreenTransform {

    override val x: MutableOneDScreenTransform

    override val y: MutableOneDScreenTransform

    fun setScreenSize(screenWidth: Int, screenHeight: Int)

    fun setIntervals(xInterval: BoundedInterval, yInterval: BoundedInterval)
}
