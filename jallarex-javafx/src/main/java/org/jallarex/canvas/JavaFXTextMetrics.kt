package org.jallarex.canvas

import javafx.scene.canvas.GraphicsContext
import javafx.scene.text.Text
import org.jallarex.text.CPTextMetrics

/**
 * Measures the text in the context's current font, read when the metrics are created.
 */
class JavaFXTextMetrics(context: GraphicsContext, text: String?) : CPTextMetrics {
    /**
     * The Text node is never added to a scene. It exists only to be measured, and its bounds serve
     * both properties.
     */
    private val bounds = Text(text).apply { font = context.font }.layoutBounds

    override val width: Double
        get() = bounds.width

    /**
     * Distance from the baseline to the top of the text.
     */
    override val ascent: Double
        get() = -bounds.minY
}
