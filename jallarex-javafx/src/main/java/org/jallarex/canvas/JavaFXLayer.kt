package org.jallarex.canvas

import javafx.scene.canvas.GraphicsContext

/**
 * This interface paints a layer.
 *
 */

interface JavaFXLayer {
    /**
     * Perform calculations based on current width/height of the canvas.
     */
    fun prepare(width: Int, height: Int)

    /**
     * Renders the layer into the given graphics context.
     */
    fun render(g: GraphicsContext?)
}
