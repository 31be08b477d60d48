package com.zalrora.crossplatform

import com.macrofocus.common.geom.PreferredSize
import org.jallarex.font.deriveFontSize
import org.jallarex.font.fontSize
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.graphics.CPImage
import org.jallarex.labeling.EnhancedLabel
import kotlin.math.sqrt

/**
 * An abstract base class for a cross-platform wrapper around the basic graphics drawing facilities.
 */
abstract class AbstractTGraphics : TGraphics {


    private var clipBounds: Rectangle? = null

    /**
     * Tries to fit the bounds of the text of the EnhancedLabel inside <bounds> by changing the font size.
     * The font size needs to be (almost) as large as it was originally, depending on the scaleFactor.
     * @param bounds the rectangle where to draw the text
     * @param scaleFactor 1.0d to keep the same font size, less than 1.0 for smaller font sizes
     * @param expand disabled
     * @return the font size used
     */
    override fun fitTextInsideRectangle(
        elabel: EnhancedLabel?,
        pf: PreferredSize?,
        font: javafx.scene.text.Font?,
        bounds: Rectangle2D?,
        scaleFactor: Double,
        expand: Boolean,
    ): Double {
        // first figure out font size we would expect just checking the width
        val maxFontSize: Double = findMaxFontSize(elabel!!, font, elabel.desiredWidth.toDouble()) * scaleFactor

        // Starts at the width-derived maximum and only shrinks from there; fontSize is never
        // raised above maxFontSize.
        var fontSize = maxFontSize
        var scaledFont = elabel.font!!.deriveFontSize(fontSize)
        elabel.font = scaledFont
        // Height available for text excludes the label insets.
        var preferredHeight = pf!!.preferredSize.height - elabel.insetTop - elabel.insetBottom

        var i = 0
        // Shrinks until the text fits vertically, giving up after MAX_ITERATION rounds so a label
        // that never fits cannot loop forever.
        while (preferredHeight > elabel.desiredHeight && i < MAX_ITERATION) {
            i++

            // scaleFactor < 1.0 means smaller, otherwise try to make the font as large as possible
            val factor = sqrt(elabel.desiredHeight / preferredHeight)
            fontSize = factor * elabel.font!!.fontSize
            if (fontSize > maxFontSize) {
                fontSize = maxFontSize
            }

            val previous = elabel.font!!.fontSize
            scaledFont = elabel.font!!.deriveFontSize(fontSize)
            // Stops once deriving no longer changes the size, since further rounds could not
            // change the layout.
            if (scaledFont.fontSize == previous) break

            elabel.font = scaledFont

            // Below the minimum size the text is not worth shrinking further; the small size is
            // still returned.
            if (fontSize < MINIMUM_FONT_SIZE_TO_DISPLAY) break

            // preferred height may have changed
            val size = pf.preferredSize
            // Rewrapping at the new font size can change the preferred height, so it is measured
            // again.
            preferredHeight = size.height - elabel.insetTop - elabel.insetBottom
        }

        return fontSize
    }

    /**
     * Finds the biggest font size we would expect by determining the longest word and checking the space it occupies.
     */
    override fun findMaxFontSize(elabel: EnhancedLabel?, font: javafx.scene.text.Font?, maxWidth: Double): Double {
        setFont(font!!)
        val words: List<String> = elabel!!.text!!.split(" ")
        var maxWordSize = 0.0
        var maxWord: String? = null
        for (word in words) {
            val preferredWidth: Double = getStringWidth(word)
            if (preferredWidth > maxWordSize) {
                maxWordSize = preferredWidth
                maxWord = word
            }
        }
        // If every word measures zero width, the font keeps its size.
        val fontSize: Double = if (maxWordSize > 0.0) font.fontSize * maxWidth / maxWordSize else font.fontSize
        return fontSize
    }

    override fun drawClippedImage(
        img: CPImage?,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        width: Int,
        height: Int,
        bounds: Rectangle?,
        shape: Shape?,
    ): Boolean {
        // Clip is applied between save and restore so it does not leak into later drawing.
        save()
        clip(shape)
        val b = drawImageStretch(img, x, y, w, h)
        restore()

        return b
    }

    /**
     * Only records rectangular clips for hitClip; other shapes leave the previous bounds in place
     * and nothing is clipped on the device.
     */
    override fun softClip(shape: Shape?) {
        if (shape is Rectangle2D) {
            clipBounds = shape.bounds
        }
    }

    override fun hitClip(bounds: Rectangle?): Boolean {
        // assume no clipping if there's no clip rectangle set
        if (clipBounds != null) {
            // Bounds must be non-null whenever a clip rectangle has been recorded.
            if (!(clipBounds!!.intersects(bounds!! as Rectangle2D))) {
                return false
            }
        }
        return true
    }

    companion object {
        const val MINIMUM_FONT_SIZE_TO_DISPLAY: Float = 5f
        private const val MAX_ITERATION = 5
    }
}
