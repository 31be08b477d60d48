package com.zalrora

import com.macrofocus.common.properties.MutableProperties
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

interface Algorithm {
    val properties: MutableProperties<String>?
    fun <N, Row, Column> iterator(model: TreeMapModel<N, Row, Column>, root: N): Iterable<N>
    /**
     * startLayout, then per-parent layout calls, then finishLayout bracket one layout run.
     */
    fun <N, Row, Column> startLayout(bounds: Rectangle2D?, model: TreeMapModel<N, Row, Column>, root: N, worker: TreeMapWorker?)

    /**
     * Layouts the children of a single parent that is going to be traversed depth first.
     */
    fun <N, Row, Column> depthFirstLayout(
        shape: Shape?,
        parent: N, children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int, verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean

    /**
     * Layouts the children of a single parent, that is going to be traversed breadth first.
     */
    fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N, children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int, verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean
    /**
     * The model may be null here, unlike in startLayout.
     */
    fun <N, Row, Column> finishLayout(bounds: Rectangle2D?, model: TreeMapModel<N, Row, Column>?, root: N)
    /**
     * Lets a caller check whether this algorithm can lay out within the given shape before using
     * it.
     */
    fun isCompatible(shape: Shape?): Boolean
    val isRenderingLeafLabelsSupported: Boolean
    val isRenderingParentLabelSupported: Boolean

    /**
     * Returns `true`, if parent nodes should be colored differently based on their aggregate value. Returns `false`
     * otherwise.
     */
    val isColorParent: Boolean

    /**
     * Returns `true`, if the result is completely contained by the parent. Depending on the space filling the algorithm
     * may have artifacts on the border.
     */
    val isChildContained: Boolean

    /**
     * Returns `true`, if the result space filling, i.e., fill the entire space available.
     */
    val isSpaceFilling: Boolean
}
