/*
 * Draws an IDrawing into an off-screen ARGB image and shows a copy of it. prepare clears or
 * reallocates both buffers and draws with either a palette provider or a colour and composite.
 * Only after that does it copy the whole pixel array into screenImage, so render never paints a
 * half-drawn or just-cleared frame. Both buffers always share one size and type, which the plain
 * array copy relies on.
 */
package org.jallarex.canvas

import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Composite
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import org.jallarex.graphics.IDrawing

class BufferedSwingLayer(private val iDrawing: IDrawing, private val antialiasing: Boolean) : SwingLayer {

    /**
     * Set by at most one secondary constructor; the unset ones stay null and are all handed to
     * DirectSwingLayer.draw.
     */
    private var paletteProvider: PaletteProvider? = null
    private var color: Color? = null
    private var composite: Composite? = null
    private var width: Int = 0
    private var height: Int = 0
    private var image: BufferedImage? = null
    private var screenImage: BufferedImage? = null

    constructor(iDrawing: IDrawing, antialiasing: Boolean, paletteProvider: PaletteProvider?): this(iDrawing, antialiasing) {
        this.paletteProvider = paletteProvider
    }

    constructor(iDrawing: IDrawing, antialiasing: Boolean, color: Color, composite: Composite?): this(iDrawing, antialiasing) {
        this.color = color
        this.composite = composite
    }

    override fun prepare(width: Int, height: Int) {
        if (iDrawing.isActive && width > 0 && height > 0) {
            resize(width, height)
            val g2 = image!!.createGraphics()
            DirectSwingLayer.draw(g2, iDrawing, this.width.toDouble(), this.height.toDouble(), antialiasing, paletteProvider, color, composite)
            g2.dispose()
            copySrcIntoDstAt(image!!, screenImage!!)
        }
    }

    fun resize(width: Int, height: Int) {
        // width and height start at 0, so the first positive size always allocates; an unchanged
        // size only clears image, since screenImage is overwritten in full by the copy.
        if (this.width == width && this.height == height)
            clear()
        else {
            image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            screenImage = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            this.width = width
            this.height = height
        }
    }

    fun clear() {
        if (image != null) {
            val g2 = image!!.createGraphics()
            // The Clear composite zeroes every pixel whatever the fill colour, leaving them all
            // fully transparent.
            g2.composite = AlphaComposite.Clear
            g2.color = Color(255, 255, 255, 0)
            g2.fillRect(0, 0, image!!.width, image!!.height)
            g2.dispose()
        }
    }

    override fun render(g: Graphics2D) {
        if (iDrawing.isActive && image != null)
            // image is checked but screenImage is drawn; resize sets both together.
            g.drawImage(screenImage, 0, 0, null)
    }

    companion object {
        private fun copySrcIntoDstAt(src: BufferedImage, dst: BufferedImage) {
            val srcbuf = (src.raster.dataBuffer as DataBufferInt).data
            val dstbuf = (dst.raster.dataBuffer as DataBufferInt).data
            // Both buffers are TYPE_INT_ARGB with equal size, so their arrays have equal length
            // and one copy moves every pixel.
            System.arraycopy(srcbuf, 0, dstbuf, 0, srcbuf.size)
        }
    }

}
