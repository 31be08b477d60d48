/*
 * Turns a drawing into a JavaFX image in which each pixel shows the average of the colours
 * collected for it. The inherited buffers hold one hit count per pixel in overlay and one
 * red/green/blue total per pixel in rgb. prepare resizes these buffers, has the drawing draw, and
 * then divides each total by its count into the image. render only paints that image, so it shows
 * nothing until a prepare with a positive size has created one.
 */
package org.jallarex.canvas

import java.awt.Color

import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.WritableImage

import org.jallarex.geom.Rectangle
import org.jallarex.graphics.IDrawing

class AveragingJavaFXLayer(private val iDrawing: IDrawing, private val antialiasing: Boolean) : AbstractAveragingLayer(), JavaFXLayer {

    private var image: WritableImage? = null

    init {
        // If the inherited size is not positive, resize only clears, and clear skips the buffers
        // because image is still null.
        resize(width, height)
    }

    override fun prepare(width: Int, height: Int) {
        resize(width, height)
        if (iDrawing.isActive && width > 0 && height > 0) {
            iDrawing.draw(g, null, this.width.toDouble(), this.height.toDouble(), Rectangle(0, 0, this.width, this.height))
            val image = image!!
            // Write the averaged colour of each covered pixel, untouched pixels become transparent
            val pixelWriter = image.pixelWriter
            // The buffers are row-major. With width 4, index 9 maps to x = 9 % 4 = 1 and y = 9 / 4
            // = 2.
            val length = overlay.size
            for (i in 0 until length) {
                val count = overlay[i]
                // A count of zero means no colour reached the pixel. It gets alpha 0 rather than a
                // division by zero.
                if (count > 0) {
                    val c = rgb[i]
                    // With a red total of 1.5 over 3 hits, red is 0.5. java.awt.Color throws for
                    // components outside 0..1, and the asserts check this only when JVM assertions
                    // are on.
                    val red = c[0] / count
                    val green = c[1] / count
                    val blue = c[2] / count
                    assert(red >= 0f && red <= 1f) { "$red, ${c[0]}, $count" }
                    assert(green >= 0f && green <= 1f) { "$green, ${c[1]}, $count" }
                    assert(blue >= 0f && blue <= 1f) { "$blue, ${c[2]}, $count" }
                    val color = Color(red, green, blue)
                    pixelWriter.setArgb(i % width, i / width, color.getRGB())
                } else {
                    pixelWriter.setArgb(i % width, i / width, 0x00_FFFFFF)
                }
            }
        }
        if (antialiasing) {
            this.image = createAntiAliasedImage(this.image)
        }
    }

    fun resize(width: Int, height: Int) {
        // Keeping the size reuses the buffers and zeroes them. A new size allocates fresh buffers,
        // which start at zero.
        if (this.width == width && this.height == height || width <= 0 || height <= 0) {
            clear()
        } else {
            with(WritableImage(width, height)) {
                val overlay = IntArray(width * height)
                val rgb = Array(width * height) { FloatArray(3) }
                this@AveragingJavaFXLayer.width = width
                this@AveragingJavaFXLayer.height = height
                this@AveragingJavaFXLayer.image = this
                this@AveragingJavaFXLayer.overlay = overlay
                this@AveragingJavaFXLayer.rgb = rgb
                // The clip bounds are inclusive, so a 4×3 layer spans 0..3 by 0..2.
                cx1 = 0
                cy1 = 0
                cx2 = width - 1
                cy2 = height - 1
            }
        }
    }

    override fun render(g: GraphicsContext?) {
        if (iDrawing.isActive && image != null) {
            g!!.drawImage(image, 0.0, 0.0);
        }
    }

    private fun createAntiAliasedImage(img: WritableImage?): WritableImage? {
        return img
    }

    fun clear() {
        if (image != null) {
            overlay.fill(0)
            for (c in rgb) {
                c[0] = 0f
                c[1] = 0f
                c[2] = 0f
            }
        }
    }

    companion object {
        private const val MULTITHREADED = false
    }
}
