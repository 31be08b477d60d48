package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * Provides default implementations for some nesting methods.
 *
 */
abstract class AbstractNesting : Nesting {
    /**
     * Shrinks a node's shape to the area its children are laid out in. Algorithms whose children
     * are not contained get the shape back unchanged.
     */
    override fun <N, Row, Column> getNested(treeMapModel: TreeMapModel<N, Row, Column>, currentRoot: N, node: N, shape: Shape): Shape {
        val columnSettings = treeMapModel.settings.getColumnSettings(treeMapModel.getGroupByColumn(node))

        var nested = if (columnSettings.algorithm.isChildContained) {
            subtract(treeMapModel, shape, node, columnSettings.nestingAmount!!)
        } else {
            shape
        }

        // Take labeling area into account
        if (columnSettings.algorithm.isChildContained) {
            // Computed from the original shape, not from the nested one, so that the two insets
            // combine by intersection instead of stacking.
            val mapLabelingShape = columnSettings.labeling!!.subtract(treeMapModel, shape, node)
            // Intersection is done only when both shapes are rectangles; otherwise the nesting
            // subtraction alone applies.
            if (mapLabelingShape != nested && mapLabelingShape is Rectangle2D && nested is Rectangle2D) {
                val labelingShape = mapLabelingShape as Rectangle2D
                val area = nested as Rectangle2D
                val x1 = area.minX.coerceAtLeast(labelingShape.minX)
                val y1 = area.minY.coerceAtLeast(labelingShape.minY)
                val x2 = area.maxX.coerceAtMost(labelingShape.maxX)
                val y2 = area.maxY.coerceAtMost(labelingShape.maxY)

                // Intersection of the two rectangles, e.g. nested (5,5)-(95,95) and labeling
                // (0,20)-(100,100) give (5,20)-(95,95). Width or height goes negative when they do
                // not overlap.
                nested = Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1)
            }
        }

        return nested
    }

    /**
     * Subtracts the nesting amount from the rectangle
     *
     * @param model     the tree map model
     * @param rectangle the rectangle
     * @param node      the node
     * @param amount    the nesting amount
     * @return the rectangle to the bounds of the nested rectangle
     */
    abstract fun <N, Row, Column> subtract(model: TreeMapModel<N, Row, Column>, rectangle: Shape, node: N, amount: Double): Shape

    companion object {
        private val APPLY_NESTING_TO_CURRENT_ROOT = true
    }
}
