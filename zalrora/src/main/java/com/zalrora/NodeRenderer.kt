package com.zalrora

import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Shape

/**
 * Responsible for rendering of nodes.
 *
 * @param N the type of nodes that is drawn
 */
interface NodeRenderer<N, Row, Column> {
    /**
     * Returns whether this nodes renderer is enabled.
     *
     * @param view the view
     * @return true if this nodes renderer is enabled.
     */
    fun isEnabled(view: TreeMapView<N, Row, Column>): Boolean

    /**
     * Returns the order at which nodes are drawn in a pass.
     *
     * @param view the view
     * @param root the current root
     * @param pass the number of the pass
     * @return nodes in defining z-order
     */
    fun getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N>

    /**
     * Returns the number of passes required for this renderer.
     *
     * @param model tree map model
     * @return number of passes required
     */
    fun getPasses(model: TreeMapModel<N, Row, Column>): Int

    /**
     * Returns whether a node should be drawn.
     *
     * @param view the view
     * @param node paintingNode
     * @return true if the node should be painted.
     */
    fun shouldPaint(view: TreeMapView<N, Row, Column>, node: N): Boolean

    /**
     * Paints a node.
     *
     * @param g       the graphics
     * @param view    the view
     * @param node    paintingNode
     * @param pass    the pass
     * @param passes  number of passes required
     * @param bounds  the bounds of the node
     * @param shape   the shape of the node
     * @return false if the painting has not completed yet
     */
    fun paintNode(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int, bounds: Rectangle, shape: Shape): Boolean
}
