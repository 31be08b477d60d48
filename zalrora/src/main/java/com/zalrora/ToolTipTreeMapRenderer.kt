/*
 * Lays out and optionally paints a treemap node's tooltip as a vertical stack of rows, one per
 * configured tooltip column, each a bold value that may be preceded by a "name: " caption. paint
 * checks that a node is given and that the current root has been rendered, then hands off to
 * drawToolTip with painting on. drawToolTip walks the same columns twice: first to add up row
 * heights and fix the bounds, then to size each row again and place it top-down inside those
 * bounds. One EnhancedLabel, whose insets come from the default tooltip border, is reconfigured
 * for every caption, so its settings only hold for the row being handled.
 */
package com.zalrora

import com.macrofocus.common.command.Future
import com.macrofocus.common.geom.Dimension
import com.zalrora.crossplatform.TGraphics

import org.jallarex.font.Weight
import org.jallarex.font.deriveFontWeight
import org.jallarex.geom.Rectangle
import org.jallarex.labeling.EnhancedLabel

class ToolTipTreeMapRenderer<N, Row, Column> {

    /**
     * Single caption label reused across rows and calls; each use overwrites its font, colours and
     * text before sizing or painting it.
     */
    private val labelRenderer = EnhancedLabel()

    /**
     * Hands out the shared caption label itself, so outside changes to it can carry into later
     * tooltips; only its insets are fixed here, in init.
     */
    fun getLabelRenderer(): EnhancedLabel {
        return labelRenderer
    }

    init {
        labelRenderer.setInsets(
            DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.top,
            DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.left,
            DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.bottom,
            DefaultTreeMapTooltipRenderer.DEFAULT_BORDER.right
        )
    }

    fun paint(
        g: TGraphics,
        view: TreeMapView<N, Row, Column>,
        node: N?,
        width: Int,
        leftShift: Int,
        topShift: Int,
        progress: Future<*>?,
    ) {
        // The model must be non-null even when node is null, because this check comes before the
        // null-node return.
        val model: TreeMapModel<N, Row, Column> = view.model!!
        if (node == null) {
            return
        }

        // Nothing is drawn until the current root has a rendered shape in the view.
        val currentRoot = model.currentRoot!!
        val shape = view.getRenderedShape(currentRoot)
        if (shape != null) {
            // leftShift, topShift and progress are not used on this path, and the returned bounds
            // are dropped.
            drawToolTip(g, view, model, node, width, leftShift, topShift, true)
        }
    }

    /**
     * Returns a rectangle at (0,0) with the given width and the summed row height, or null when
     * there are no tooltip columns or no row has height. It draws only when paint is true and g is
     * non-null, so callers can use it just to measure.
     */
    fun drawToolTip(
        g: TGraphics?,
        view: TreeMapView<N, Row, Column>,
        model: TreeMapModel<N, Row, Column>,
        node: N,
        width: Int,
        leftShift: Int,
        topShift: Int,
        paint: Boolean,
    ): Rectangle? {
        val toolTipColumns = model.settings.toolTipColumns
        if (toolTipColumns == null || toolTipColumns.size < 0) {
            return null
        }

        val bounds: Rectangle
        var height = 0
        // First pass measures only; null columns and columns whose renderer gives no component are
        // skipped and add no height.
        for (column in toolTipColumns) {
            if (column == null) {
                continue
            }

            val valueLabel =
                view.tooltipRenderer!!.getTooltipRendererComponent(view, column, node, Dimension(width, 1_000))
                    ?: continue


            val font = model.settings.getColumnSettings(column).tooltipFont!!
            // The value is bold in the column's tooltip font, while the caption uses that font
            // without the bold weight.
            valueLabel.font = font.deriveFontWeight(Weight.BOLD)
            valueLabel.foreground = model.settings.getColumnSettings(column).tooltipForeground!!
            valueLabel.background = null
            // Subtracts the margins of 2 and 1, e.g. width 200 leaves 197 for caption plus value.
            val valueWidth = width - (leftMargin + rightMargin)
            // In this pass the caption width is set aside only for columns that show labels with
            // word-wrap rendering; any other column measures its value against the full 197.
            val labelSize =
                if (model.settings.getColumnSettings(column).showLabel && model.settings.getColumnSettings(
                        column
                    ).tooltipRendering === EnhancedLabel.Rendering.WordWrap
                ) {
                    labelRenderer.font = font
                    labelRenderer.foreground = model.settings.getColumnSettings(column).tooltipForeground!!
                    labelRenderer.background = null
                    labelRenderer.text = model.getColumnName(column).toString() + ": "
                    view.headless.sizeLabel(
                        labelRenderer, g, valueWidth, 1_000
                    ).preferredSize
                } else {
                    Dimension(0, 0)
                }

            // The value is sized in what the caption leaves, e.g. 197 - 60 = 137, so a narrower
            // space can wrap it onto more lines.
            val pf = view.headless.sizeLabel(
                valueLabel, g, valueWidth - labelSize.iwidth, 1_000
            )
            // Only the value's height is added to the total; the caption's height is not.
            height += pf.preferredHeight.toInt()
        }

        bounds = Rectangle(0, 0, width, height)
        // A total of zero, for instance when every column was skipped, yields no tooltip.
        if (height <= 0) {
            return null
        }

        // Second pass rebuilds each row's labels and places them downward from the top of the
        // measured bounds.
        var top = bounds.iy
        for (column in toolTipColumns) {
            if (column == null) {
                continue
            }

            val valueLabel =
                view.tooltipRenderer!!.getTooltipRendererComponent(view, column, node, Dimension(width, 1_000))
                    ?: continue

            val font = model.settings.getColumnSettings(column).tooltipFont!!

            valueLabel.font = font.deriveFontWeight(Weight.BOLD)
            valueLabel.foreground = model.settings.getColumnSettings(column).tooltipForeground!!
            valueLabel.background = null
            var valueWidth = bounds.iwidth - (leftMargin + rightMargin)
            // Here the caption is sized whenever showLabel is set, whatever the rendering mode.
            val labelSize =
                if (model.settings.getColumnSettings(column).showLabel) {
                    labelRenderer.font = font
                    labelRenderer.foreground = model.settings.getColumnSettings(column).tooltipForeground!!
                    labelRenderer.background = null
                    labelRenderer.text = model.getColumnName(column).toString() + ": "
                    view.headless.sizeLabel(
                        labelRenderer, g, valueWidth, 1_000
                    ).preferredSize

                } else {
                    Dimension(0, 0)
                }

            val pf = view.headless.sizeLabel(
                valueLabel, g, valueWidth - labelSize.iwidth, 1_000
            )
            val valueSize = pf.preferredSize
            // A row is placed only if it fits fully inside the bounds; the first row that would
            // overflow ends the loop, so it and all later rows are left out.
            if (top + valueSize.height <= bounds.y + bounds.height) {
                var x = bounds.ix + leftMargin

                // The caption sits at the row's left, and x and the remaining value width then
                // move on by its width, for numeric and other columns alike.
                if (model.settings.getColumnSettings(column).showLabel) {
                    val rect = Rectangle(x, top, labelSize.iwidth, labelSize.iheight)
                    if (paint && g != null) {
                        g.paintLabel(
                            labelRenderer, rect.ix, rect.iy, rect.iwidth, rect.iheight
                        )
                    }
                    if (model.isNumericType(column)) {
                        x += labelSize.iwidth
                        valueWidth -= labelSize.iwidth
                    } else {
                        x += labelSize.iwidth
                        valueWidth -= labelSize.iwidth
                    }
                }

                // The value gets the narrowed width, e.g. 137, and its own preferred height.
                val rect = Rectangle(x, top, valueWidth, valueSize.iheight)
                if (paint && g != null) {
                    g.paintLabel(valueLabel, rect.ix, rect.iy, rect.iwidth, rect.iheight)
                }
                top += valueSize.iheight
            } else {
                break
            }
        }

        // The full measured bounds are returned even when rows were cut off.
        return bounds
    }

    companion object {
        /**
         * Horizontal padding taken from the tooltip width before any label is sized.
         */
        private const val leftMargin = 2
        private const val rightMargin = 1
    }
}
