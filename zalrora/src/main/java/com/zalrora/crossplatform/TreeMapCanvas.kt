/*
 * Puts a TreeMapView on a CPCanvas whose layers are JavaFX layers. Each layer forwards rendering
 * to a TGraphicsDrawing, wrapping the layer's GraphicsContext in JavaFXTGraphics.
 */
package com.zalrora.crossplatform

import com.zalrora.TreeMapView
import javafx.scene.canvas.GraphicsContext
import org.jallarex.canvas.CPCanvas
import org.jallarex.canvas.JavaFXLayer

class TreeMapCanvas<N, Row, Column> constructor(val view: TreeMapView<N, Row, Column>) : CPCanvas() {

    fun addLayer(d: TGraphicsDrawing) {
        val layer = object : JavaFXLayer {
            var width = 0
            var height = 0
            // The stored size is what render passes on, so render uses 0 by 0 until prepare has
            // run.
            override fun prepare(width: Int, height: Int) {
                this.width = width
                this.height = height
            }

            override fun render(g: GraphicsContext?) {
                // The context must be non-null here, or the !! throws.
                d.draw(view, JavaFXTGraphics(g!!), width.toDouble(), height.toDouble())
            }
        }
        addNativeLayer(layer)
    }
}
