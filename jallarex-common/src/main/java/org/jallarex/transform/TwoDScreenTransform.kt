package org.jallarex.transform

import com.macrofocus.common.transform.OneDScreenTransform
import com.macrofocus.common.transform.ScreenTransformListener

/**
 * Maps world coordinates to screen pixels and back on two axes, each through its own
 * one-dimensional transform, and tells listeners when the mapping changes.
 */
interface TwoDScreenTransform {
    /**
     * Each axis is mapped on its own, so x and y can scale differently.
     */
    val x: OneDScreenTransform
    val y: OneDScreenTransform

    val screenWidth: Int
    val screenHeight: Int

    /**
     * Screen values are whole pixels, so a world-to-screen-to-world round trip loses sub-pixel
     * detail.
     */
    fun xWorldToScreen(x: Double): Int
    fun yWorldToScreen(y: Double): Int
    fun xScreenToWorld(x: Int): Double
    fun yScreenToWorld(y: Int): Double

    fun addScreenTransformListener(listener: ScreenTransformListener)

    /**
     * The transform does not keep the listener alive.
     */
    fun addWeakScreenTransformListener(listener: ScreenTransformListener)
    fun removeScreenTransformListener(listener: ScreenTransformListener)
    fun removeScreenTransformListeners()
}
