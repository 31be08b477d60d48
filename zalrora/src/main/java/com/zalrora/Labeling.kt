package com.zalrora

import com.zalrora.crossplatform.TGraphics

import org.jallarex.geom.Rectangle
import org.jallarex.geom.Shape

/**
 * Type parameters are declared on each method rather than on the interface, so one Labeling
 * instance can serve tree maps of any node, row and column types.
 */
interface Labeling {
    /**
     * Subtract the label part from a shape to get the part left for
     * rendering the children.
     *
     * @param model the model which is being painted.
     * @param shape The Shape being painted.
     * @param node the node that identifies the shape
     * @return the part of the shape that remains after subtracting the label
     */
    fun <N, Row, Column> subtract(
        model: TreeMapModel<N, Row, Column>?,
        shape: Shape?,
        node: N
    ): Shape?

    /**
     * paints the parent (eg label) part of the rectangle.
     *
     * @param <N> Node type
     * @param <Row> Row type
     * @param <Column> Column type
     *
     * @param g2 the graphics to paint on
     * @param bounds the bounds to paint in
     * @param node the node for which the bounds are
     * @param view the view in effect
     * @param pass the current paint pass
     * @param passes the number of paint passes
     */
    fun <N : Any?, Row : Any?, Column : Any?> paintParent(
        g2: TGraphics,
        bounds: Rectangle,
        node: N,
        view: TreeMapView<N, Row, Column>,
        pass: Int,
        passes: Int
    )

    /**
     * paints the label of a leaf.
     *
     * @param <N> Node type
     * @param <Row> Row type
     * @param <Column> Column type
     *
     * @param g2 the graphics to paint on
     * @param shape the shape of the leaf
     * @param bounds the bounds to paint in
     * @param node the node for which the bounds are
     * @param view the view in effect
     */
    fun <N : Any?, Row : Any?, Column : Any?> paintLeaf(
        g2: TGraphics,
        shape: Shape,
        bounds: Rectangle,
        node: N,
        view: TreeMapView<N, Row, Column>
    )

    /**
     * The margin between the bottom of the label and the top of the children,
     * or if less relevant, the bottom of the parent.
     *
     * @param <N> Node type
     * @param <Row> Row type
     * @param <Column> Column type
     *
     * @param parent the parent of the node
     * @param node the current node being drawn
     * @param view the view that's drawing this treemap
     * @param model the model for the TreeMap in question
     * @return the number of pixels space added to the header.
     */
    fun <N : Any?, Row : Any?, Column : Any?> getTopHeaderSpacing(
        parent: N,
        node: N,
        view: TreeMapView<N, Row, Column>,
        model: TreeMapModel<N, Row, Column>
    ): Double

    /**
     * @return the space to add as margin at the top for the children
     */
    fun <N : Any?, Row : Any?, Column : Any?> getTopSpace(model: TreeMapModel<N, Row, Column>?): Double

    /**
     * @return the space to add as margin at the left for the children
     */
    fun <N : Any?, Row : Any?, Column : Any?> getLeftSpace(model: TreeMapModel<N, Row, Column>?): Double
}
