/*
 * Turns per-pixel colour sums into a displayed image. After the drawing is rendered through g,
 * prepare reads the colour sums in rgb and the counts in overlay for every pixel and writes each
 * pixel's average colour into an int-backed ARGB image. Pixels with a count of zero become
 * transparent, and the image may then be replaced by an anti-aliased copy. resize allocates the
 * image and both arrays together at one size and must run before the sums are read; render only
 * paints the finished image.
 */
package org.jallarex.canvas

import java.awt.Color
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

class AveragingSwingLayer(private val iDrawing: IDrawing, private val antialiasing: Boolean) :
    AbstractAveragingLayer(), SwingLayer {

    private var image: BufferedImage? = null

    override fun prepare(width: Int, height: Int) {
        if (iDrawing.isActive && width > 0 && height > 0) {
            resize(width, height)
            iDrawing.draw(g, null, width.toDouble(), height.toDouble(), Rectangle(0, 0, width, height))

            // get pixels of the image
            val pixels = (image!!.raster.dataBuffer as DataBufferInt).data

            // compute the pixels by dividing colors by count and setting it into the pixels
            for (i in 0 until overlay.size) {
                // For example, an overlay of 2 with sums (1.0, 0.5, 0.0) gives (0.5, 0.25, 0.0);
                // the assertions hold only while each sum is at most its count on this 0..1 scale.
                if (overlay[i] > 0) {
                    val red = rgb[i][0] / overlay[i]
                    val green = rgb[i][1] / overlay[i]
                    val blue = rgb[i][2] / overlay[i]
                    assert(red in 0.0..1.0) { "$red, ${rgb[i][0]}, ${overlay[i]}" }
                    assert(green in 0.0..1.0) { "$green, ${rgb[i][1]}, ${overlay[i]}" }
                    assert(blue in 0.0..1.0) { "$blue, ${rgb[i][2]}, ${overlay[i]}" }
                    // The float Color constructor yields an opaque colour, so every covered pixel
                    // gets alpha 255.
                    val color = Color(red, green, blue)
                    pixels[i] = color.rgb
                } else {
                    // 0xFFFFFF has a zero alpha byte under this colour model, so uncovered pixels
                    // are fully transparent and are the ones the anti-aliasing op may fill.
                    pixels[i] = 0xFFFFFF
                }
            }
            if (antialiasing)
                // The filter returns a new image, so later same-size calls read and overwrite that
                // copy rather than the one built by resize.
                image = createAntiAliasedImage(image)
        }
    }

    /**
     * Resize image.
     *
     * @param width  new image width
     * @param height new image height
     */
    fun resize(width: Int, height: Int) {
        // An unchanged size only resets the sums; the pixels need no wipe because prepare rewrites
        // every one of them.
        if ((this.width == width && this.height == height) || width <= 0 || height <= 0)
            clear()
        else {
            val bandMasks = intArrayOf(0x00FF0000, 0x0000FF00, 0x000000FF, 0xFF000000.toInt())
            // The mask order red, green, blue, alpha matches the DirectColorModel, so each int is
            // read as 0xAARRGGBB.
            val raster = Raster.createWritableRaster(SinglePixelPackedSampleModel(DataBuffer.TYPE_INT, width, height, bandMasks), Point(0, 0))
            val cm = DirectColorModel(32, 0x00FF0000, 0x0000FF00, 0x000000FF, 0xFF000000.toInt())
            val image = BufferedImage(cm, raster, false, Hashtable<Any, Any>())
            val overlay = IntArray(width * height)
            val rgb = Array(width * height) { _ -> FloatArray(3) }
            // initialize the colour sums
            for (i in rgb.indices)
                rgb[i] = FloatArray(3)
            this.width = width
            this.height = height
            this.image = image
            this.overlay = overlay
            this.rgb = rgb
            // These bounds cover the whole image, with cx2 and cy2 inclusive.
            this.cx1 = 0
            this.cy1 = 0
            this.cx2 = width - 1
            this.cy2 = height - 1
        }
    }

    override fun render(g: Graphics2D) {
        if (iDrawing.isActive && image != null)
            g.drawImage(image, 0, 0, null)
    }

    /**
     * Create anti-aliased image.
     *
     * @param img image to be anti-aliased
     * @return anti-aliased image
     */
    private fun createAntiAliasedImage(img: BufferedImage?): BufferedImage? =
            if (img != null) AntiAliasingBufferedImageOp().filter(img, null) else null

    /**
     * Clear image
     */
    fun clear() {
        // Before the first allocating resize nothing exists to reset.
        if (image != null) {
            Arrays.fill(overlay, 0)
            for (c in rgb)
                c[0] = 0f.also { c[1] = it }.also { c[2] = it }
        }
    }

    companion object {
        private const val MULTITHREADED = false
        /**
         * Kept at least 1 even if the runtime reports fewer.
         */
        private val nAvailableProcessors = Math.max(Runtime.getRuntime().availableProcessors(), 1)
    }
}
