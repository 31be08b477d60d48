/*
 * Lays out a tree as an icicle diagram, with one column per depth level and children stacked
 * vertically by size inside their parent's span. startLayout must run first, since
 * breadthFirstLayout divides the width by the maxDepth it stores. The IcicleRectangle2D type marks
 * shapes made here and switches placement from first level to nested.
 */
package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

class IcicleAlgorithm : AbstractAlgorithm() {
    // depth from the layout root to its deepest leaf, computed in startLayout
    var maxDepth = 0

    override fun <N, Row, Column> startLayout(
        bounds: Rectangle2D?,
        model: TreeMapModel<N, Row, Column>,
        root: N,
        worker: TreeMapWorker?,
    ) {
        super.startLayout(bounds, model, root, worker)

        // sets maxDepth
        val maxDepthToLeaf = getMaxDepthToLeaf(model, root)
        val rootDepth = model.getLevel(root)
        // Levels are absolute, so subtracting the root's level counts the columns below it; a root
        // at level 1 whose deepest leaf is at level 4 gives maxDepth 3.
        maxDepth = maxDepthToLeaf - rootDepth
    }

    /**
     * Scans the nodes depth first and returns the greatest level among the leaves it visits, or 0
     * if it finds no deeper leaf.
     */
    private fun <N, Row, Column> getMaxDepthToLeaf(
        model: TreeMapModel<N, Row, Column>,
        from: N,
    ): Int {
        var maxDepth = 0
        for (child in model.depthFirstIterator(from)) {
            if (model.hasNoChildren(child)) {
                val curDepth = model.getLevel(child)
                if (curDepth > maxDepth) {
                    maxDepth = curDepth
                }
            }
        }
        return maxDepth
    }

    override fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?,
    ): Boolean {
        // Children are stacked vertically, each sharing the parent's height by size
        if (shape is IcicleRectangle2D) {
            // nested level: the children form the column right of the parent
            val rect = shape.bounds2D
            // A nested column is as wide as its parent and starts at the parent's right edge, so
            // each level moves one column right.
            val ww = rect.width
            val fullWidth = rect.width

            var sumShares = 0.0
            for (child in children) {
                // Sizes 2 and 6 with sumSizes 8 give shares 0.25 and 0.75, placing the children at
                // y offsets 0 and 0.25 of the parent height.
                val share = accessor.getSize(child) / sumSizes

                val r = IcicleRectangle2D(
                    rect.x + ww, rect.y + rect.height * sumShares,
                    ww, rect.height * share, fullWidth,
                )

                accessor.setShape(child, r)

                sumShares += share
            }
        } else {
            // the 1st level case: the width is split into one column per depth level
            val rect = shape.bounds2D
            // A width of 300 with maxDepth 3 gives 100-wide columns; with maxDepth 0 this Double
            // division gives infinity.
            val ww = rect.width / maxDepth
            val fullWidth = ww
            var sumShares = 0.0
            for (child in children) {
                val share = accessor.getSize(child) / sumSizes
                val r = IcicleRectangle2D(
                    rect.x, rect.y + rect.height * sumShares,
                    ww, rect.height * share, fullWidth,
                )

                accessor.setShape(child, r)
                sumShares += share
            }
        }
        return false
    }

    override val isRenderingLeafLabelsSupported: Boolean
        get() = true
    override val isRenderingParentLabelSupported: Boolean
        get() = true
    override val isColorParent: Boolean
        get() = true
    override val isChildContained: Boolean
        get() = false
    override val isSpaceFilling: Boolean
        get() = false

    override fun isCompatible(shape: Shape?): Boolean {
        return shape is Rectangle2D
    }

    override fun toString(): String {
        return "Icicle"
    }

    // the rectangle with its full width
    private class IcicleRectangle2D(
        x: Double,
        y: Double,
        w: Double,
        h: Double,
        var fullWidth: Double,
    ) :
        Rectangle2D.Double(x, y, w, h)
}
