/*
 * Reports font metrics for whatever font the GraphicsContext holds at the moment of each read,
 * measuring a new Text node every time. Height and ascent both come from the layout height of a
 * single "M", so ascent is that height truncated: 14.6 gives height 14.6f and ascent 14.
 */
package com.zalrora.crossplatform

import javafx.scene.canvas.GraphicsContext
import javafx.scene.text.Text
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.Rectangle2D

class JavaFXFontMetrics(private val context: GraphicsContext) : CPFontMetrics {
    override val height: Float get() {
        val t = Text("M")
        t.setFont(context.font)
        val stringBounds = t.getLayoutBounds()
        return stringBounds.height.toFloat()
    }

    override val ascent: Int get() {
        val t = Text("M")
        t.setFont(context.font)
        val stringBounds = t.getLayoutBounds()
        return stringBounds.height.toInt()
    }

    fun getStringBounds(text: String?): Rectangle2D {
        val t = Text(text)
        t.setFont(context.font)
        val stringBounds = t.getLayoutBounds()
        return Rectangle2D.Double(
            stringBounds.minX,
            stringBounds.minY,
            stringBounds.width,
            stringBounds.height,
        )
    }
}
