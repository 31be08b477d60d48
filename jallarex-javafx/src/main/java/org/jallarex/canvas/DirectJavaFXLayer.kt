/*
 * Draws the wrapped drawing straight onto the canvas: prepare stores the canvas size, and render,
 * only while the drawing is active, draws it across that whole size.
 */
package org.jallarex.canvas

import javafx.scene.canvas.GraphicsContext
import org.jallarex.geom.Rectangle
import org.jallarex.graphics.IDrawing
import org.jallarex.graphics.IGraphics

/**
 * Default layer, renders the drawing directly on the canvas.
 *
 */
class DirectJavaFXLayer(private val iDrawing: IDrawing) : JavaFXLayer {
    private var width = 0
    private var height = 0

    override fun prepare(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    /**
     * Until prepare has been called, width and height are 0, so the drawing gets an empty area.
     */
    override fun render(g: GraphicsContext?) {
        if (iDrawing.isActive) {
            iDrawing.draw(JavaFXIGraphics(g!!), null, width.toDouble(), height.toDouble(), Rectangle(0, 0, width, height))
        }
    }
}
