/*
 * Paints parent-node backgrounds by handing the paint order, pass count and drawing to the model's
 * rendering settings, which must be non-null. Only nodes that are neither the root nor childless
 * get painted.
 */
package com.zalrora

import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Shape

class BackgroundParentNodeRenderer<N, Row, Column> : AbstractNodeRenderer<N, Row, Column>() {
    override fun isEnabled(view: TreeMapView<N, Row, Column>): Boolean {
        return true
    }

    override fun getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N> {
        val model = view.model!!
        val rendering = model.settings.rendering!!
        return rendering.getParentOrder(view, root, pass)
    }

    /**
     * Excludes the root and leaf nodes, so only inner parents are drawn.
     */
    override fun shouldPaint(view: TreeMapView<N, Row, Column>, node: N): Boolean {
        val model = view.model!!
        return !model.isRoot(node) && !model.hasNoChildren(node)
    }

    override fun getPasses(model: TreeMapModel<N, Row, Column>): Int {
        val rendering = model.settings.rendering!!
        return rendering.getPasses(model)
    }

    override fun paintNode(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int, bounds: Rectangle, shape: Shape): Boolean {
        val model = view.model
        // Skips drawing for a missing model or empty bounds, yet still returns true.
        if (model != null && bounds.width > 0 && bounds.height > 0) {
            val rendering = model.settings.rendering!!
            rendering.paintParent(g, view, node, pass, bounds, shape)
        }
        return true
    }
}
