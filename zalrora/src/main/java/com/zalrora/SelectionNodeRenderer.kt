/*
 * Draws outlines over leaf nodes that are probed or selected, on top of what the tree map view has
 * already painted. The renderer is enabled only while the model's highlighting or selection is
 * active. It visits the highlighted nodes and then the selected ones in a single pass. For each
 * leaf it strokes the view's rendered shape: first a 2-pixel border in the probing colour, then a
 * 1-pixel border in the selection colour.
 */
package com.zalrora

import com.macrofocus.common.collection.Iterables
import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Shape

/**
 * Renders nodes for a tree map using highlighting border and selection border.
 */
class SelectionNodeRenderer<N, Row, Column> : AbstractNodeRenderer<N, Row, Column>() {

    override fun isEnabled(view: TreeMapView<N, Row, Column>): Boolean {
        val model = view.model!!
        return model.highlighting.isActive || model.selection.isActive
    }

    override fun getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N> {
        val model = view.model!!
        return Iterables.concatenate(model.highlighting, model.selection)
    }

    override fun getPasses(model: TreeMapModel<N, Row, Column>): Int {
        return 1
    }

    override fun shouldPaint(view: TreeMapView<N, Row, Column>, node: N): Boolean {
        val model = view.model!!
        return model.hasNoChildren(node) && (model.highlighting.isActive && model.highlighting.isSelected(node)
                || model.selection.isActive && model.selection.isSelected(node))
    }

    override fun paintNode(
        g: TGraphics,
        view: TreeMapView<N, Row, Column>,
        node: N,
        pass: Int,
        passes: Int,
        bounds: Rectangle,
        shape: Shape
    ): Boolean {
        val model = view.model!!
        // Only leaves with a non-empty bounding box are stroked, and the method returns true
        // whether or not anything was drawn.
        if (model.hasNoChildren(node) && bounds.width > 0 && bounds.height > 0) {
            // is probing
            if (model.highlighting.isActive && model.highlighting.isSelected(node)) {
                // The save and restore pair keeps the stroke colour and line width from carrying
                // over into later painting.
                g.save()
                g.setStroke(model.settings.probingColor)
                g.setLineWidth(2.0)
                g.stroke(view.getRenderedShape(node))
                g.restore()
            }

            // is selected
            if (model.selection.isActive && model.selection.isSelected(node)) {
                g.save()
                g.setStroke(model.settings.selectionColor)
                g.setLineWidth(1.0)
                g.stroke(view.getRenderedShape(node))
                g.restore()
            }
        }
        return true
    }
}
