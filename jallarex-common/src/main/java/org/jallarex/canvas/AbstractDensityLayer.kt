package org.jallarex.canvas

import org.jallarex.graphics.IGraphics

/**
 * Base of the density layers: drawing on [g] counts, for each pixel of a width by height grid,
 * how many shapes cover it. The counts are kept row by row in the overlay; only pixels within the
 * clip (cx1, cy1) to (cx2, cy2), inclusive, are counted.
 */
abstract class AbstractDensityLayer {
    private var width = 0
    private var height = 0
    private var overlay = IntArray(0)
    private var cx1 = 0
    private var cy1 = 0
    /**
     * cx2 and cy2 start below cx1 and cy1, so every clip range is empty and nothing is counted
     * until the clip is set.
     */
    private var cx2 = -1
    private var cy2 = -1

    fun getWidth(): Int = width

    fun setWidth(width: Int) {
        this.width = width
    }

    fun getHeight(): Int = height

    fun setHeight(height: Int) {
        this.height = height
    }

    fun getOverlay(): IntArray = overlay

    /**
     * The array is kept as given, not copied, so drawing on g writes into the caller's array.
     */
    fun setOverlay(overlay: IntArray) {
        this.overlay = overlay
    }

    fun setCx1(cx1: Int) {
        this.cx1 = cx1
    }

    fun setCy1(cy1: Int) {
        this.cy1 = cy1
    }

    fun setCx2(cx2: Int) {
        this.cx2 = cx2
    }

    fun setCy2(cy2: Int) {
        this.cy2 = cy2
    }

    val g: IGraphics = object : RasterIGraphics() {
        override val clipX1: Int get() = cx1
        override val clipY1: Int get() = cy1
        override val clipX2: Int get() = cx2
        override val clipY2: Int get() = cy2

        override fun plot(x: Int, y: Int) {
            // Row-major index: with width 4, pixel (1, 2) is count 9. The overlay needs width *
            // height entries, and the clip must stay inside the grid.
            overlay[y * width + x]++
        }
    }
}
