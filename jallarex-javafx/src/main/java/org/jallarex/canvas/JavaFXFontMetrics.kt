/*
 * Measures the context's current font by laying out a one-letter Text node in it and reading its
 * layout height; each read builds a fresh node, so later font changes show up.
 */
package org.jallarex.canvas

import javafx.scene.canvas.GraphicsContext
import javafx.scene.text.Text
import org.jallarex.font.CPFontMetrics

class JavaFXFontMetrics(private val context: GraphicsContext) : CPFontMetrics {
    override val height: Float
        get() {
            val t = Text("M")
            t.font = context.font
            val stringBounds = t.layoutBounds
            return stringBounds.height.toFloat()
        }
    override val ascent: Int
        get() {
            val t = Text("M")
            t.font = context.font
            val stringBounds = t.layoutBounds
            return stringBounds.height.toInt()
        }
}
