/*
 * Paints an IDrawing with Swing's Graphics2D into an offscreen ARGB image and shows the result on
 * a Compose canvas through Skia. prepare sizes or clears the buffers, draws into image through
 * DirectSwingLayer.draw, then copies the finished pixels into screenImage. render only reads
 * screenImage and converts it into a new Skia image on each call, so nothing appears until prepare
 * has run with a positive size. width, height and the two images are shared state that prepare
 * updates and render reads.
 */
package org.jallarex.canvas

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Composite
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jallarex.color.MkColor
import org.jallarex.graphics.IDrawing

/**
 * Draws using the Swing Graphics2D API into an offscreen image and renders it
 * into the Compose canvas.
 */
class BufferedSwingLayer @JvmOverloads constructor(
    private val iDrawing: IDrawing,
    private val antialiasing: Boolean,
    private var paletteProvider: PaletteProvider? = null
) : DrawScopeLayer {

    /**
     * Set only by the secondary constructor and passed unchanged to DirectSwingLayer.draw; both
     * stay null when the primary constructor is used.
     */
    private var color: MkColor? = null
    private var composite: Composite? = null

    /**
     * Leaves paletteProvider null, so a layer built here draws with the given color and optional
     * composite rather than a palette.
     */
    constructor(iDrawing: IDrawing,
                antialiasing: Boolean,
                color: MkColor,
                composite: Composite?) : this(iDrawing, antialiasing) {
        this.color = color
        this.composite = composite
    }

    /**
     * Both start at 0, so the first resize with a positive size always allocates the buffers.
     */
    private var width = 0
    private var height = 0

    private var image: BufferedImage? = null
    private var screenImage: BufferedImage? = null

    /**
     * When the drawing is inactive or either size is zero or less, nothing happens and the
     * previous buffers stay as they are.
     */
    override fun prepare(width: Int, height: Int) {
        if (iDrawing.isActive() && width > 0 && height > 0) {
            resize(width, height)
            val g2 = image!!.createGraphics()
            DirectSwingLayer.draw(g2, iDrawing, this.width, this.height, antialiasing, paletteProvider, color, composite)
            g2.dispose()

            // This raw copy relies on resize having made both images the same size.
            copySrcIntoDstAt(image!!, screenImage!!)
        }
    }

    /**
     * At an unchanged size the existing image is cleared and reused; at any other size both
     * buffers are replaced by new, fully transparent images. screenImage is not cleared because
     * prepare overwrites all of it.
     */
    fun resize(width: Int, height: Int) {
        if (this.width == width && this.height == height) {
            clear()
        } else {
            image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
            screenImage = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)

            this.width = width
            this.height = height
        }
    }

    fun clear() {
        if (image != null) {
            val g2 = image!!.createGraphics()
            // The Clear rule sets every pixel to zero, whatever the color set on the next line.
            g2.composite = AlphaComposite.Clear
            g2.color = Color(255, 255, 255, 0)
            g2.fillRect(0, 0, image!!.width, image!!.height)
            g2.dispose()

        }
    }

    /**
     * A null DrawScope, an inactive drawing or no buffer yet skips drawing. Each Skia image is
     * closed right after it is drawn, because a new one is made on every render.
     */
    override fun render(g: DrawScope?) {
        if (iDrawing.isActive() && image != null && g != null) {
            val nativeCanvas = g!!.drawContext.canvas.nativeCanvas
            if (nativeCanvas != null) {
                val skiaImage = convertToSkijaImage(screenImage!!)
                nativeCanvas.drawImage(skiaImage!!, 0f, 0f)
                skiaImage.close()
            }
        }
    }

    companion object {

        /**
         * Copies the whole int array in one call, which needs both images to be TYPE_INT_ARGB so
         * that the DataBufferInt casts hold.
         */
        private fun copySrcIntoDstAt(src: BufferedImage, dst: BufferedImage) {
            val srcbuf = (src.raster.dataBuffer as DataBufferInt).data
            val dstbuf = (dst.raster.dataBuffer as DataBufferInt).data
            System.arraycopy(srcbuf, 0, dstbuf, 0, srcbuf.size)
        }

        /**
         * Any AWT image is first redrawn into a new TYPE_INT_ARGB image so that its raster is an
         * int buffer that can be read directly.
         */
        fun convertToSkijaImage(image: java.awt.Image): org.jetbrains.skia.Image? {
            val w = image.getWidth(null)
            val h = image.getHeight(null)
            val img: BufferedImage = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
            val g2: Graphics2D = img.createGraphics()
            g2.drawImage(image, 0, 0, null)
            g2.dispose()
            val db: DataBufferInt = img.raster.dataBuffer as DataBufferInt
            val pixels: IntArray = db.data
            val bytes = ByteArray(pixels.size * 4)
            // Unpack each ARGB int into B, G, R, A bytes
            for (i in pixels.indices) {
                val p: Int = pixels.get(i)
                // Example: 0x80FF0000, which is red at half alpha, gives the bytes 0x00, 0x00,
                // 0xFF, 0x80 at offsets 0 to 3. toByte keeps only the low 8 bits, so sign
                // extension from shr does not change the result.
                bytes[i * 4 + 3] = ((p and (0x00FFFFFF.inv())) shr 24).toByte()
                bytes[i * 4 + 2] = ((p and (0x00FF0000)) shr 16).toByte()
                bytes[i * 4 + 1] = ((p and (0x0000FF00)) shr 8).toByte()
                bytes[i * 4 + 0] = ((p and (0x000000FF))).toByte()
            }
            // BGRA_8888 matches the byte order written above, and UNPREMUL fits because
            // TYPE_INT_ARGB stores alpha that is not premultiplied.
            val imageInfo: ImageInfo = ImageInfo(w, h, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL)
            // Each row is width × 4 bytes long, one packed pixel per four bytes.
            return org.jetbrains.skia.Image.makeRaster(imageInfo, bytes, image.getWidth(null) * 4)
        }
    }
}
