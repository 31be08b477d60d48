package org.jallarex.canvas

import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.awt.image.BufferedImageOp

/**
 * Base of the image filters: pixels are read and written as packed ARGB ints, and no rendering
 * hints are used.
 */
abstract class AbstractBufferedImageOp : BufferedImageOp, Cloneable {

    override fun getRenderingHints(): RenderingHints? = null

    /**
     * Reads the pixels of the rectangle at ([x], [y]) as ARGB, row by row, into [pixels].
     */
    fun getRGB(image: BufferedImage, x: Int, y: Int, width: Int, height: Int, pixels: IntArray): IntArray =
        image.getRGB(x, y, width, height, pixels, 0, width)

    /**
     * Writes [pixels], ARGB row by row, into the rectangle at ([x], [y]).
     */
    fun setRGB(image: BufferedImage, x: Int, y: Int, width: Int, height: Int, pixels: IntArray) {
        // The stride equals width, so pixels holds the rectangle row by row from index 0 and needs
        // at least width * height entries, as getRGB also assumes.
        image.setRGB(x, y, width, height, pixels, 0, width)
    }

    public override fun clone(): Any = super.clone()
}
