/*
 * Paints highlight decoration on highlighted parent nodes. It is enabled only while the model's
 * highlighting is active. It iterates the highlighted nodes directly rather than walking the tree
 * from the root, and skips leaves. Each pass is delegated to the model's rendering through
 * paintParentHighlight, and the pass count is taken from that rendering.
 */
package com.zalrora

import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Shape

class HighlightParentNodeRenderer<N, Row, Column> : AbstractNodeRenderer<N, Row, Column>() {
    override fun isEnabled(view: TreeMapView<N, Row, Column>): Boolean {
        val model = view.model!!
        return model.highlighting.isActive
    }

    override fun getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N> {
        val model = view.model!!
        return model.highlighting
    }

    override fun shouldPaint(view: TreeMapView<N, Row, Column>, node: N): Boolean {
        val model = view.model!!
        return !model.hasNoChildren(node)
    }

    override fun getPasses(model: TreeMapModel<N, Row, Column>): Int {
        val rendering = model.settings.rendering!!
        return rendering.getPasses(model)
    }

    override fun paintNode(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int, bounds: Rectangle, shape: Shape): Boolean {
        val model = view.model!!
        // Empty bounds skip painting but still return true.
        if (bounds.width > 0 && bounds.height > 0) {
            val rendering = model.settings.rendering!!
            rendering.paintParentHighlight(g, view, node, pass, bounds, shape)
        }
        return true
    }
}
