/*
 * Paints a border around each node that has children, handing every step to the rendering object
 * held in the model's settings. That object supplies the number of passes, the order in which
 * parent nodes are visited in each pass, and the border painting itself.
 */
package com.zalrora

import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Shape

/**
 * Renderer for the parent nodes' borders.
 * <p/>
 */
class BorderParentNodeRenderer<N, Row, Column> : AbstractNodeRenderer<N, Row, Column>() {

  override fun isEnabled(view: TreeMapView<N, Row, Column>): Boolean {
    return true
  }

  override fun getPasses(model: TreeMapModel<N, Row, Column>): Int {
    val rendering = model.settings.rendering
    return rendering!!.getPasses(model)
  }

  override fun getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N> {
    val model = view.model!!
    val rendering = model.settings.rendering!!
    return rendering.getParentOrder(view, root, pass)
  }

  override fun shouldPaint(view: TreeMapView<N, Row, Column>, node: N): Boolean {
    val model = view.model
    return !model!!.hasNoChildren(node)
  }

  override fun paintNode(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int, bounds: Rectangle, shape: Shape): Boolean {
    val model = view.model!!
    // Nodes whose integer bounds are empty in either dimension paint nothing, yet the method still
    // returns true.
    if (bounds.width > 0 && bounds.height > 0) {
      val rendering = model.settings.rendering
      rendering!!.paintParentBorder(g, node, bounds, shape, model)
    }
    return true
  }
}
