package org.jallarex.graphics

import javafx.scene.image.PixelFormat
import javafx.scene.image.WritableImage

/**
 * Fixed-size image backed by a JavaFX WritableImage holding ARGB ints.
 */
class CPImage(
    override val width: Int, override val height: Int
) : org.jallarex.graphics.Image {
    override val isOneSamplePerArrayElement = false
    val writableImage: WritableImage = WritableImage(width, height)

    /**
     * Writes the w x h block at x, y from iArray, read from offset 0 with a row stride of w.
     */
    override fun setPixels(x: Int, y: Int, w: Int, h: Int, iArray: IntArray?) {
        writableImage.pixelWriter.setPixels(x, y, w, h,
                PixelFormat.getIntArgbInstance(), iArray, 0, w)
    }

    override val isLoaded: Boolean
        // A WritableImage is ready on creation, so this reports loaded as soon as progress reaches
        // 1.0.
        get() = writableImage.progress == 1.0

    override fun flush() { // Nothing to do here
    }

    override val nativeImage: Any
        get() = writableImage
}
