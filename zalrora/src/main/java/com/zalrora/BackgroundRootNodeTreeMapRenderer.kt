/*
 * Fills the whole view with one background color, but only once the current root has a rendered
 * shape.
 */
package com.zalrora

import com.macrofocus.common.command.Future
import com.zalrora.crossplatform.TGraphics
import org.jallarex.color.colorOf

class BackgroundRootNodeTreeMapRenderer<N, Row, Column> : TreeMapRenderer<N, Row, Column> {
    override fun paint(g: TGraphics, view: TreeMapView<N, Row, Column>, progress: Future<*>?) {
        val model = view.model
        if (model?.currentRoot != null) {
            val root = model.currentRoot
            val renderedShape = view.getRenderedShape(root!!)
            if (renderedShape != null) {
                // The color falls back from the model settings to the view's background, then to a
                // fixed RGB constant.
                var backgroundColor = model.settings.background
                if (backgroundColor == null) {
                    backgroundColor = view.getBackground()
                    if (backgroundColor == null) {
                        backgroundColor = colorOf(0xef, 0xef, 0xef)
                    }
                }

                if (backgroundColor != null) {
                    g.setFill(backgroundColor)
                    val size = view.size
                    // Covers the full view size, not just the root's rendered shape.
                    g.fillRect(0.0, 0.0, size.width, size.height)
                }
            }
        }
    }
}
