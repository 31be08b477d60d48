package com.zalrora

import com.macrofocus.common.geom.Dimension

import org.jallarex.labeling.EnhancedLabel

/**
 * Used to render labels.
 */
interface TreeMapLabelRenderer<N, Row, Column> {
    /**
     * Returns the rendering component of the label renderer.
     *
     * @param view the view
     * @param column  the column
     * @param node   the node
     * @param d    the dimension
     * @return the rendering component as EnhancedLabel
     */
    fun getTreeMapLabelRendererComponent(view: TreeMapView<N, Row, Column>, column: Column, node: N, d: Dimension): EnhancedLabel?
}
