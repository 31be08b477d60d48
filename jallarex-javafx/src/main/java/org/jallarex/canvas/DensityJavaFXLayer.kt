/*
 * Turns a drawing into a colored density image. Prepare sizes or zeroes the inherited integer
 * overlay, has the drawing draw into the inherited graphics g, and then maps each pixel's value
 * through the pressure function to a palette color in a WritableImage. Render paints that image at
 * the origin. CPCanvas calls prepare when the layer is marked dirty and calls render on every
 * repaint.
 */
package org.jallarex.canvas

import java.util.Arrays
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.WritableImage
import org.jallarex.geom.Rectangle
import org.jallarex.graphics.IDrawing
import org.jallarex.graphics.pressure.Pressure

/**
 * Layer that accumulates the overlap count of the drawing per pixel and colors each pixel
 * from the palette according to the pressure-transformed density.
 */
class DensityJavaFXLayer(
    private val iDrawing: IDrawing,
    width: Int,
    height: Int,
    private val antialiasing: Boolean,
    private val pressure: Pressure?,
    private val paletteProvider: PaletteProvider?
) : AbstractDensityLayer(), JavaFXLayer {
    private var image: WritableImage? = null

    init {
        resize(width, height)
    }

    override fun prepare(width: Int, height: Int) {
        // When the drawing is inactive or the size is zero, nothing is rebuilt and the previous
        // image stays as it was.
        if (iDrawing.isActive && width > 0 && height > 0) {
            resize(width, height)
            // resize runs first so that the overlay is zeroed or newly allocated before the
            // drawing adds to it.
            iDrawing.draw(g, null, getWidth().toDouble(), getHeight().toDouble(), Rectangle(0, 0, getWidth(), getHeight()))

            val maxCount = computeMax()
            // The minimum is the transform of 1, the smallest nonzero value. When nothing was
            // drawn, maxCount is 0 and every pixel takes the else branch.
            val min = pressure!!.transform(1.0)
            val max = pressure.transform(maxCount.toDouble())

            val pixelWriter = image!!.pixelWriter
            val range = max - min

            val length = getOverlay().size

            // The overlay is row-major: with width 200, index 450 is column 50, row 2.
            for (i in 0 until length) {
                val v = getOverlay()[i]
                if (v > 0) {
                    val value = pressure.transform(v.toDouble())
                    // The index is (value−min)·(colorCount−1)/range. For example, with 256 colors,
                    // value−min 3 and range 6, the index is 127. When all counts are equal, range is
                    // 0 and every pixel takes the last color, as the highest count does.
                    val colorIndex = if (range > 0) ((value - min) * (paletteProvider!!.palette.colorCount - 1) / range).toInt() else paletteProvider!!.palette.colorCount - 1
                    pixelWriter.setColor(i % width, i / width, paletteProvider.palette.getColorAt(colorIndex))
                } else {
                    // ARGB 0xFFFFFF has a zero alpha byte, so pixels with no count are fully
                    // transparent.
                    pixelWriter.setArgb(i % width, i / width, 0xFFFFFF)
                }
            }

            if (antialiasing) {
                image = createAntiAliasedImage(image)
            }
        }
    }

    /**
     * At an unchanged size the buffers are reused and only zeroed. Otherwise a new image and a
     * width×height overlay replace them, and the clip bounds cover the full area inclusively; e.g.
     * 300×200 gives 60000 ints, cx2 299 and cy2 199.
     */
    fun resize(width: Int, height: Int) {
        if (getWidth() == width && getHeight() == height) {
            clear()
        } else {
            val pixels: IntArray
            val image: WritableImage

            val s = width * height
            image = WritableImage(width, height)
            pixels = IntArray(s)

            setWidth(width)
            setHeight(height)
            this.image = image

            setOverlay(pixels)
            setCx1(0)
            setCy1(0)
            setCx2(width - 1)
            setCy2(height - 1)
        }
    }


    /**
     * The image is drawn at its own pixel size from the top-left corner.
     */
    override fun render(g: GraphicsContext?) {
        if (iDrawing.isActive && image != null) {
            g!!.drawImage(image, 0.0, 0.0)
        }
    }

    // Returns the image unchanged; no filtering is applied.
    private fun createAntiAliasedImage(img: WritableImage?): WritableImage? {
        return img
    }

    /**
     * The overlay is zeroed only once an image exists; the image itself keeps its old pixels until
     * the next prepare writes them.
     */
    fun clear() {
        if (image != null) {
            Arrays.fill(this.getOverlay(), 0)
        }
    }

    /**
     * Starts at 0, so an empty or all-zero overlay returns 0.
     */
    fun computeMax(): Int {
        var max = 0

        for (v in this.getOverlay()) {
            if (v > max) {
                max = v
            }
        }
        return max
    }

    companion object {
        private const val MULTITHREADED = false
    }
}
