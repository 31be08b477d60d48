package com.zalrora

import javafx.scene.paint.Color

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * A TreeMapNode.
 */
interface TreeMapNode<Column> {
    /**
     * Returns the color for the node.
     *
     * @return the color for the node
     */
    val color: Color?

    /**
     * Returns the absolute size of the node.
     *
     * @return the absolute size of the node
     */
    val size: Double

    /**
     * Returns the hierarchical size of the node, i.e. the sum of all sizes of its children
     *
     * @return the hierarchical size of the node
     */
    val sumSize: Double

    /**
     * Returns the shape.
     *
     * @return the shape
     */
    val shape: Shape?

    /**
     * Returns the nested shape.
     *
     * @return the nested shape
     */
    val nestedShape: Shape?

    /**
     * Returns the bounds of the node.
     *
     * @return the bounds of the node
     */
    val bounds: Rectangle2D?

    /**
     * Returns the level in the nesting hierarchy.
     *
     * @return the level in the nesting hierarchy
     */
    val level: Int

    /**
     * Returns the column used to group by.
     *
     * @return the column
     */
    val groupByColumn: Column?

    /**
     * Returns the column of the children of this node used to group by.
     *
     * @return the column
     */
    val childrenGroupByColumn: Column?

    /**
     * Returns whether the node has no children.
     *
     * @return `true` if the nodes has no children; `false` otherwise
     */
    fun hasNoChildren(): Boolean

    /**
     * Returns whether this is a leaf node.
     *
     * @return `true` if this is a leaf node; `false` otherwise
     */
    val isLeaf: Boolean
}
