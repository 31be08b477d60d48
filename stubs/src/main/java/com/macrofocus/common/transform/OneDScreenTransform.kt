// Stand-in for the outside library com.macrofocus.common (not served by any registry): the mapping of one world axis onto screen pixels.
package com.macrofocus.common.transform

/**
 * Maps the world range from [worldMin] to `worldMin + worldRange` onto the pixels 0 to
 * [screenSize] of one screen axis.
 */
interface OneDScreenTransform {
    /**
     * The number of pixels along the axis.
     */
    val screenSize: Int

    val worldMin: Double

    val worldRange: Double

    /**
     * True when world values grow the way pixels do ([worldMin] at pixel 0, like a y axis pointing
     * down); false when they grow the other way ([worldMin] at pixel [screenSize], like a y axis
     * pointing up).
     */
    val isWorldCoordinatesInverted: Boolean

    /**
     * The pixel of [world], rounded to the nearest whole pixel.
     */
    fun worldToScreen(world: Double): Int

    /**
     * The pixel position of [world], unrounded.
     */
    fun worldToScreenPrecise(world: Double): Double

    /**
     * The world value at pixel [screen].
     */
    fun screenToWorld(screen: Int): Double
}
