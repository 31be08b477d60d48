/*
 * Paints only nodes that have no children, and hands ordering, the pass count and every drawing
 * step to the rendering held in the model's settings. For each node it paints the fill first. When
 * text drawing is on and the box is large enough, it then paints the background and the label, if
 * they are configured. The border comes last, so it lies over everything drawn before it.
 */
package com.zalrora

import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Shape

class LeafNodeRenderer<N, Row, Column>(private val drawText: Boolean) : AbstractNodeRenderer<N, Row, Column>() {
    override fun isEnabled(view: TreeMapView<N, Row, Column>) = true

    override fun getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N> {
        return view.model!!.settings.rendering!!.getOrder(view, root, pass)
    }
    
    override fun shouldPaint(view: TreeMapView<N, Row, Column>, node: N): Boolean {
        // A node is painted only if the model reports that it has no children, so nodes with
        // children are skipped here.
        return view.model!!.hasNoChildren(node)
    }

    override fun getPasses(model: TreeMapModel<N, Row, Column>): Int {
        return model.settings.rendering!!.getPasses(model)
    }

    override fun paintNode(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int, bounds: Rectangle, shape: Shape): Boolean {
        val model = view.model!!

        var completed = true

        // A zero or negative width or height skips all drawing and returns true, as if painting
        // had completed.
        if (bounds.width > 0 && bounds.height > 0) {
            val settings = model.settings
            val rendering = settings.rendering!!

            completed = rendering.paintNode(g, view, node, pass, bounds, shape)

            // Text needs more than 4 units in each direction: a 4x10 box gets its fill and border
            // but no background or label.
            if (drawText && bounds.width > 4 && bounds.height > 4) {
                if (settings.backgroundColumn != null) {
                    rendering.paintBackground(g, view, node, pass, passes, bounds, shape)
                }

                if (!settings.labelsColumns.isEmpty()) {
                    rendering.paintLabel(g, view, node, pass, passes, bounds, shape)
                }
            }

            rendering.paintBorder(g, view, node, pass, bounds, shape)
        }

        return completed
    }
}
