package org.jallarex.transform

/**
 * Per-axis calls go to the x and y transforms, which also supply screen size.
 */
abstract class AbstractTwoDScreenTransform : TwoDScreenTransform {

    override val screenWidth: Int
        get() = x.screenSize

    override val screenHeight: Int
        get() = y.screenSize


    override fun xWorldToScreen(x: Double): Int = this.x.worldToScreen(x)

    override fun yWorldToScreen(y: Double): Int = this.y.worldToScreen(y)

    override fun xScreenToWorld(x: Int): Double = this.x.screenToWorld(x)

    override fun yScreenToWorld(y: Int): Double = this.y.screenToWorld(y)
}
