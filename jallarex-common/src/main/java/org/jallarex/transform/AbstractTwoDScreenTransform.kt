/*
 * Implements the two-axis convenience methods by delegating to the per-axis transforms x and y.
 * World-to-screen and screen-to-world conversions, and screen width and height, all come from the
 * matching axis.
 */
package org.jallarex.transform

/**
 * An abstract class for screen transform implementations.
 *
 */
abstract class AbstractTwoDScreenTransform : TwoDScreenTransform {
    override fun xWorldToScreen(x: Double): Int {
        return this.x.worldToScreen(x)
    }

    override fun yWorldToScreen(y: Double): Int {
        return this.y.worldToScreen(y)
    }

    override val screenWidth: Int
        get() = x.screenSize

    override val screenHeight: Int
        get() = y.screenSize

    override fun xScreenToWorld(x: Int): Double {
        return this.x.screenToWorld(x)
    }

    override fun yScreenToWorld(y: Int): Double {
        return this.y.screenToWorld(y)
    }

}
