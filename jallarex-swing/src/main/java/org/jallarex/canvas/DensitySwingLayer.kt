/*
 * Turns the values left in an int overlay after drawing an IDrawing into a colour image for a
 * density view. resize allocates an image and an overlay of width times height entries. prepare
 * zeroes the overlay, draws, maps each positive entry through pressure onto the palette, and
 * writes the colour into the image's pixel array at the same index. render only paints the last
 * prepared image.
 */
package org.jallarex.canvas

import java.awt.Graphics2D
import java.awt.Point
import java.awt.image.BufferedImage
import java.awt.image.DataBuffer
import java.awt.image.DataBufferInt
import java.awt.image.DirectColorModel
import java.awt.image.Raster
import java.awt.image.SinglePixelPackedSampleModel
import java.util.Arrays
import java.util.Hashtable
import org.jallarex.geom.Rectangle
import org.jallarex.graphics.IDrawing
import org.jallarex.graphics.pressure.Pressure

class DensitySwingLayer(
    private val iDrawing: IDrawing,
    width : Int,
    height : Int,
    private val antialiasing : Boolean,
    pressure: Pressure,
    paletteProvider: PaletteProvider
) : AbstractDensityLayer(), SwingLayer {
    override fun prepare(width: Int, height: Int) {
        resize(width, height)
        if (iDrawing.isActive && (width > 0) && (height > 0)) {
            val bounds = Rectangle(0, 0, width, height)
            iDrawing.draw(g, null, width.toDouble(), height.toDouble(), bounds)

            // If every entry is 0, no pixel passes the > 0 test below, so range is never used.
            val maxCount = computeMax()
            // A count of 1 is the lowest non-zero value and maps to the first palette colour.
            val min = pressure.transform(1.0)
            val max = pressure.transform(maxCount.toDouble())

            val raster = image!!.raster
            val dataBuffer = raster.dataBuffer
            val pixels = (dataBuffer as DataBufferInt).data
            val range = max - min
            var i = 0
            val s = getOverlay().size
            while (i < s) {
                // Zero entries get a colour whose alpha bits are zero under this colour model, so
                // they stay transparent.
                var clr = 0x00FFFFFF
                if (getOverlay()[i] > 0) {
                    val v: Double = pressure.transform(getOverlay()[i].toDouble())
                    // The index is v - min scaled by range. For example, with 256 colours, range 4
                    // and v - min 2, the index is 2*255/4 = 127. When all counts are equal, range
                    // is 0 and every pixel takes the last colour, as the highest count does.
                    clr = if (range > 0) ((v - min) * (paletteProvider.palette.colorCount - 1) / range).toInt() else paletteProvider.palette.colorCount - 1

                    clr = paletteProvider.palette.getColorAt(clr).rgb
                }
                pixels[i] = clr
                i++
            }
        }

        if (antialiasing) {
            // The filtered copy replaces image, so render draws it.
            image = createAntiAliasedImage(image)
        }
    }

    /**
     * 抗锯齿绘图
     *
     * @param img 显示对象
     * @return 返回抗锯齿后的显示对象
     */
    private fun createAntiAliasedImage(img: BufferedImage?): BufferedImage? {
        return if (img != null) {
            AntiAliasingBufferedImageOp().filter(img, null)
        } else {
            null
        }
    }

    private var image: BufferedImage? = null

    /**
     * Runs before pressure and paletteProvider are assigned, so resize must not read them; with
     * size 0 by 0 image stays null.
     */
    init {
        resize(width, height)
    }

    private val pressure: Pressure = pressure
    private val paletteProvider: PaletteProvider = paletteProvider

    fun resize(width: Int, height: Int) {
        // Same size reuses the buffers and only zeroes counts; a non-positive size keeps the old
        // buffers and dimensions.
        if ((getWidth() == width) && (getHeight() == height)) {
            clear()
        } else if ((width <= 0) || (height <= 0)) {
            clear()
        } else {
            // The masks match the DirectColorModel below with one packed int per pixel, so prepare
            // can store palette rgb values straight into the data array.
            val bandMasks = intArrayOf(0xff0000, 0xff00, 0xff, -0x1000000)
            val ras = Raster.createWritableRaster(
                SinglePixelPackedSampleModel(
                    DataBuffer.TYPE_INT,
                    width, height, bandMasks
                )
                , Point(0, 0))

            val cm = DirectColorModel(32, 0xff0000, 0xff00, 0xff, -0x1000000)
            val img = BufferedImage(cm, ras, false, Hashtable<Any?, Any?>())

            val o = IntArray(width * height)

            setWidth(width)
            setHeight(height)
            this.image = img
            setOverlay(o)

            setCx1(0)
            setCy1(0)
            setCx2(width - 1)
            setCy2(height - 1)
        }
    }

    override fun render(g: Graphics2D) {
        if (iDrawing.isActive && image != null) {
            g.drawImage(image, 0, 0, null)
        }
    }

    fun clear() {
        // In this class the overlay is set only together with image in resize.
        if (image != null) {
            Arrays.fill(getOverlay(), 0)
        }
    }

    fun computeMax(): Int {
        // Starting at 0 makes an empty or all-zero overlay return 0.
        var max = 0
        for (i in getOverlay()) {
            if (i > max) {
                max = i
            }
        }
        return max
    }

    companion object {
        private const val MULTITHREADED = false
    }
}
