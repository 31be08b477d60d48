package org.jallarex.canvas

import org.jallarex.color.uBlue
import org.jallarex.color.uGreen
import org.jallarex.color.uRed
import org.jallarex.graphics.IGraphics

/**
 * Base of the averaging layers: drawing on [g] adds, for each pixel of a width by height grid
 * that a shape covers, the current colour's red, green and blue (each 0..1) to the pixel's sums in
 * rgb and one to its count in overlay, so that sums divided by count give the mean colour. Both
 * are kept row by row; only pixels within the clip (cx1, cy1) to (cx2, cy2), inclusive, are
 * painted.
 */
abstract class AbstractAveragingLayer {
    var width = 0
    var height = 0
    var overlay = IntArray(0)
    var rgb: Array<FloatArray> = emptyArray()
    var cx1 = 0
    var cy1 = 0
    /**
     * cx2 and cy2 start below cx1 and cy1, so every clip range is empty and nothing is painted
     * until the clip is set.
     */
    var cx2 = -1
    var cy2 = -1

    val g: IGraphics = object : RasterIGraphics() {
        override val clipX1: Int get() = cx1
        override val clipY1: Int get() = cy1
        override val clipX2: Int get() = cx2
        override val clipY2: Int get() = cy2

        override fun plot(x: Int, y: Int) {
            // Row-major index: with width 4, pixel (1, 2) is at 2 * 4 + 1 = 9. Both arrays need
            // width * height entries, and each rgb entry at least three floats.
            val i = y * width + x
            overlay[i]++
            val c = rgb[i]
            // Each channel is scaled from 0..255 to 0..1; red 51 adds 0.2.
            c[0] += color.uRed.toFloat() / 255f
            c[1] += color.uGreen.toFloat() / 255f
            c[2] += color.uBlue.toFloat() / 255f
        }
    }
}
