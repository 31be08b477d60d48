package com.zalrora

import com.macrofocus.common.properties.MutableProperties
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * Provides default implementations for the algorithm methods, so that a layout only has to place
 * the children of one parent in breadthFirstLayout. By default the tree is laid out top down, the
 * children fill their parent's nested shape, and the algorithm has no properties of its own.
 */
abstract class AbstractAlgorithm : Algorithm {
    override val properties: MutableProperties<String>?
        get() = null

    /**
     * Parents are visited before their children, so each parent has its shape when its children
     * are placed in it.
     */
    override fun <N, Row, Column> iterator(model: TreeMapModel<N, Row, Column>, root: N): Iterable<N> {
        return model.breadthFirstIterator(root)
    }

    /**
     * Nothing is prepared before the breadth-first placing by default; bounds, model, root and
     * worker are ignored.
     */
    override fun <N, Row, Column> startLayout(bounds: Rectangle2D?, model: TreeMapModel<N, Row, Column>, root: N, worker: TreeMapWorker?) {
    }

    /**
     * Does nothing: only layouts whose parents take their size from their children, such as
     * circle packing, work bottom up.
     */
    override fun <N, Row, Column> depthFirstLayout(
        shape: Shape?,
        parent: N, children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int, verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean {
        // False for every call, whatever the children and sizes.
        return false
    }

    /**
     * Nothing is adjusted once placing ends.
     */
    override fun <N, Row, Column> finishLayout(bounds: Rectangle2D?, model: TreeMapModel<N, Row, Column>?, root: N) {
    }

    /**
     * AbstractRendering.paintLabel reads this flag from the parent's algorithm, so true lets the
     * leaves of such parents get labels.
     */
    override val isRenderingLeafLabelsSupported: Boolean
        get() = true

    override val isRenderingParentLabelSupported: Boolean
        get() = true

    /**
     * False lets AbstractRendering.paintParent give a parent a flat nesting background, provided
     * its depth is displayed and its shape fits the algorithm.
     */
    override val isColorParent: Boolean
        get() = false

    override val isChildContained: Boolean
        get() = true

    override val isSpaceFilling: Boolean
        get() = true

    /**
     * Sums the sizes of items[start..end], both ends included. Example: sizes 3, 1, 2 from 0 to 1
     * give 4.
     */
    protected fun <N> sum(items: Array<N>, start: Int, end: Int, accessor: TreeMapAccessor<in N>): Double {
        // With end below start the range is empty and 0.0 is returned; an index outside items
        // throws.
        var sum = 0.0
        for (i in start..end) {
            sum += accessor.getSize(items[i])
        }
        return sum
    }
}
