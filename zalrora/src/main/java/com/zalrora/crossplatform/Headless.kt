/*
 * Measures label text with JavaFX Text nodes when no graphics object is at hand. sizeLabel hands
 * off to the given TGraphics when there is one. Otherwise it returns a PreferredSize whose sizes
 * are recomputed from the label's text and font through computeStringBounds on every read. That
 * method reuses the one Text node kept in the field on the FX application thread, and makes a new
 * node on any other thread.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.geom.PreferredSize
import javafx.application.Platform
import javafx.geometry.Bounds
import javafx.scene.shape.Shape
import javafx.scene.text.Text
import org.jallarex.labeling.EnhancedLabel

/**
 * A wrapper for easily using tgraphics without having to write stubs.
 */
class Headless {
    protected var text: Text? = null

    fun sizeLabel(
        l: EnhancedLabel,
        g: TGraphics?,
        width: Int,
        height: Int,
    ): PreferredSize {
        // In the fallback the minimum width is zero and the maximum is unbounded in both
        // directions; each getter asserts the label's font is non-null when read, not when the
        // object is built.
        return g?.sizeLabel(l, width, height) ?: object : PreferredSize {
            override val minimumSize: Dimension
                get() = Dimension(0, preferredHeight.toInt())

            override val preferredHeight: Double
                get() = computeStringBounds(l.text, l.font!!).height

            override val preferredSize: Dimension
                get() {
                    val b: Bounds = computeStringBounds(l.text, l.font!!)
                    return Dimension(
                        b.width.toInt(),
                        b.height.toInt(),
                    )
                }

            override val maximumSize: Dimension
                get() = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
        }
    }

    /**
     * Computes the width of the text.
     */
    fun computeStringWidth(s: String?, myFont: javafx.scene.text.Font?): Double {
        val text = Text(s)
        text.setFont(myFont)
        val tb: Bounds = text.boundsInLocal
        val stencil: javafx.scene.shape.Rectangle =
            javafx.scene.shape.Rectangle(tb.minX, tb.minY, tb.width, tb.height)
        // The width is taken from the shape that intersects the text with a rectangle of its own
        // local bounds, not from the Text bounds directly.
        val intersection: Shape = Shape.intersect(text, stencil)
        val ib: Bounds = intersection.boundsInLocal

        return ib.width
    }

    fun computeStringBounds(s: String?, myFont: javafx.scene.text.Font?): Bounds {
        val text: Text?
        // On the FX application thread a single Text node is reused
        if (Platform.isFxApplicationThread()) {
            if (this.text == null) {
                this.text = Text(s)
                text = this.text!!
            } else {
                this.text!!.text = s
                text = this.text!!
            }
        } else {
            text = Text(s)
        }

        text.font = myFont
        val b = text.getBoundsInLocal()
        return b
    }
}
