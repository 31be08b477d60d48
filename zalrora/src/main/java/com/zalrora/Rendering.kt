package com.zalrora

import com.zalrora.crossplatform.TGraphics
import javafx.scene.paint.Color
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Shape

/**
 * A rendering strategy determines how to visualize a node in the tree map. It knows about the different passes in
 * rendering and how to render specific parent versus leaf nodes.
 */
interface Rendering {
    /**
     *
     * @param model the tree map model to render
     * @return the number of rendering passes
     */
    fun <N, Row, Column> getPasses(model: TreeMapModel<N, Row, Column>): Int

    /**
     * Paints a parent area.
     * @param g the graphics to paint on.
     * @param node the node to paint.
     * @param bounds the bounds for the parent.
     * @param shape the parent area shape.
     */
    fun <N, Row, Column> paintParent(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, bounds: Rectangle,
                                     shape: Shape)

    /**
     * Paints a border around a parent area.
     * @param g the graphics to paint on.
     * @param node the parent.
     * @param bounds the bounds for the parent.
     * @param shape the border shape.
     * @param model the underlying tree map model.
     */
    fun <N, Row, Column> paintParentBorder(g: TGraphics, node: N, bounds: Rectangle, shape: Shape,
                                           model: TreeMapModel<N, Row, Column>)

    /**
     * Paints a node area.
     * @param g the graphics to paint on.
     * @param node the node to paint.
     * @param bounds the bounds for the node.
     * @param pass the rendering pass.
     * @param shape the node shape.
     * @return boolean to indicate whether to continue with the passes or not.
     */
    fun <N, Row, Column> paintNode(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, bounds: Rectangle,
                                   shape: Shape): Boolean

    /**
     * Paints the node (or parent) background
     * @param g the graphics to paint on.
     * @param node the node (or parent to paint).
     * @param pass the rendering pass.
     * @param passes the number of rendering passes.
     * @param bounds the bounds for the node and children.
     * @param shape the background shape.
     */
    fun <N, Row, Column> paintBackground(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int,
                                         bounds: Rectangle, shape: Shape)

    /**
     * Paints a node (or parent) label.
     * @param g the graphics to paint on.
     * @param node the node (or parent to paint).
     * @param pass the rendering pass.
     * @param passes the number of rendering passes.
     * @param bounds the bounds for the node and children.
     * @param shape the shape.
     */
    fun <N, Row, Column> paintLabel(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int,
                                    bounds: Rectangle, shape: Shape)

    /**
     * Paints the highlights for a parent.
     * @param g2 the graphics to paint on.
     * @param view the tree map view to use in rendering.
     * @param node the parent to paint.
     * @param pass the rendering pass.
     * @param bounds the bounds for the node and children.
     * @param shape the shape.
     */
    fun <N, Row, Column> paintParentHighlight(g2: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, bounds: Rectangle,
                                              shape: Shape?)

    /**
     * Paints the border of a node.
     * @param g2 the graphics to paint on.
     * @param view the tree map view to use in rendering.
     * @param node the parent to paint.
     * @param pass the rendering pass.
     * @param bounds the bounds for the node and children.
     * @param shape the shape.
     */
    fun <N, Row, Column> paintBorder(g2: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, bounds: Rectangle, shape: Shape)

    /**
     * We render the parent background across different rendering passes. This function returns the order used for
     * rendering the parents.

     * @param view  the tree map view to render.
     * @param root  the root node.
     * @param pass  the rendering pass.
     * @return the parent nodes for the given pass, in rendering order.
     */
    fun <N, Row, Column> getParentOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N>

    /**
     * Returns the order in which to render the children of a parent node.
     * @param view the tree map view to be rendered.
     * @param root  the root of the subtree.
     * @param pass  the rendering pass.
     * @return the child nodes for the given pass, in rendering order.
     */
    fun <N, Row, Column> getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N>

    /**
     * Returns the real shape used for rendering the node or parent of the node.

     * @param view the tree map view to render.
     * @param node the node to get the real shape for.
     * @return the real shape used for rendering.
     */
    fun <N, Row, Column> getRenderedShape(view: TreeMapView<N, Row, Column>, model: TreeMapModel<N, Row, Column>, node: N, shape: Shape): Shape

    /**
     * Returns an additional background color to paint for the rendering of the hierarchy.

     * @return the color of optional hierarchical respective nesting for the supplied node.
     */
    fun <N, Row, Column> getNestingBackground(node: N, model: TreeMapModel<N, Row, Column>): Color?
}
