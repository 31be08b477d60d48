package com.zalrora

import com.macrofocus.common.geom.Dimension

import org.jallarex.labeling.EnhancedLabel

/**
 * Used to render headers.
 */
interface TreeMapHeaderRenderer<N, Row, Column> {
    /**
     * Returns the rendering component of the header renderer.
     *
     * @param model the model
     * @param group the group
     * @param r     the dimension within which the rendering shall be painted
     */
    fun getTreeMapHeaderRendererComponent(model: TreeMapModel<N, Row, Column>, group: N, r: Dimension): EnhancedLabel
}
