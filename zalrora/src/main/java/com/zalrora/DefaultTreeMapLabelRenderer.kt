package com.zalrora

import com.macrofocus.common.geom.Dimension
import org.jallarex.labeling.EnhancedLabel

/**
 * Shows the value of a column of a node as a label, set up from the labeling settings of that
 * column. The same label instance is reconfigured and returned for every node.
 */
class DefaultTreeMapLabelRenderer<N, Row, Column> : EnhancedLabel(), TreeMapLabelRenderer<N, Row, Column> {
    init {
        isOpaque = false
    }

    override fun getTreeMapLabelRendererComponent(view: TreeMapView<N, Row, Column>, column: Column, node: N, d: Dimension): EnhancedLabel? {
        // The view must hold a model when labels are rendered; a null model throws here.
        val model = view.model!!
        text = model.getStringValue(node, column)

        val settings = model.settings.getColumnSettings(column)
        // Effect and effect opacity keep the previous node's value when unset. Alignment,
        // rendering and minimum character count are always overwritten.
        val effect = settings.labelingEffect
        if (effect != null) {
            this.effect = effect
        }
        horizontalAlignment = settings.labelingHorizontalAlignment
        verticalAlignment = settings.labelingVerticalAlignment
        rendering = settings.labelingRendering
        minimumCharactersToDisplay = settings.labelingMinimumCharactersToDisplay
        val effectOpacity = settings.labelingEffectOpacity
        if (effectOpacity != null) {
            this.effectOpacity = effectOpacity
        }

        desiredWidth = d.iwidth
        desiredHeight = d.iheight
        return this
    }
}
