/*
 * Sets up one reusable word-wrapping label, then for each request fills it with a column's value
 * from the view's model and chooses HTML mode, wrapping style, alignment and desired size before
 * returning that same label.
 */
package com.zalrora

import com.macrofocus.common.data.type.HtmlString
import com.macrofocus.common.geom.Dimension
import javax.swing.SwingConstants
import org.jallarex.graphics.Insets
import org.jallarex.labeling.EnhancedLabel

class DefaultTreeMapTooltipRenderer<N, Row, Column> : EnhancedLabel(), TreeMapTooltipRenderer<N, Row, Column> {
    init {
        isOpaque = false
        setName("TreeMap.tooltipRenderer")
        setInsets(DEFAULT_BORDER.top, DEFAULT_BORDER.left, DEFAULT_BORDER.bottom, DEFAULT_BORDER.right)
        effect = EnhancedLabel.Effect.Plain
        // left aligned
        horizontalAlignment = SwingConstants.LEFT
        rendering = EnhancedLabel.Rendering.WordWrap
    }

    override fun getTooltipRendererComponent(
        view: TreeMapView<N, Row, Column>, column: Column, node: N, dimension: Dimension
    ): EnhancedLabel {
        // Requires the view to have a model. The returned label is this same instance, so each
        // call overwrites the text and settings from the previous node.
        val model = view.model!!

        // Value
        val value = model.getStringValue(node, column)
        text = value
        // HTML mode is on only when the column class is exactly HtmlString.
        isHTML = model.getColumnClass(column) === HtmlString::class

        // Rendering
        val settings = model.settings.getColumnSettings(column)
        val rendering = settings.tooltipRendering
        // Without a column setting the label takes the default, WordWrap.
        this.rendering = rendering ?: EnhancedLabel.Rendering.WordWrap

        // Horizontal Alignment: right for numbers, left otherwise
        if (model.isNumericType(column)) {
            horizontalAlignment = SwingConstants.RIGHT
        } else {
            horizontalAlignment = SwingConstants.LEFT
        }

        // Size
        this.desiredWidth = dimension.iwidth
        // The desired size comes straight from the dimension the caller passes in, truncated to
        // whole numbers.
        this.desiredHeight = dimension.iheight
        return this
    }

    companion object {
        val DEFAULT_BORDER = Insets(0, 2, 0, 1)
    }
}
