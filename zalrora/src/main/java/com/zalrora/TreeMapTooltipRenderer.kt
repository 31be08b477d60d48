/*
 * Builds an EnhancedLabel for one column of one node, given the view and the available cell size.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import org.jallarex.labeling.EnhancedLabel

interface TreeMapTooltipRenderer<N, Row, Column> {

    fun getTooltipRendererComponent(
        treeMapView: TreeMapView<N, Row, Column>,
        column: Column,
        node: N,
        cellSize: Dimension
    ): EnhancedLabel
}
