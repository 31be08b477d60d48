/*
 * Holds a JavaFX GraphicsContext and sets its stroke and fill paints to given colors.
 */
package org.jallarex.graphics

import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color

class CPGraphics(val g: GraphicsContext) {

    fun setStroke(color: Color) {
        g.stroke = color
    }

    fun setFill(color: Color) {
        g.fill = color
    }
}
