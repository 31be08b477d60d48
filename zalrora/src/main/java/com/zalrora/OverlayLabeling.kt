/*
 * Draws group headers over the nested area of parent nodes. In the last pass, paintParent styles
 * the header renderer's component with the column's zoom-scaled font, its foreground and a
 * brightened effect colour. It then places the component either centred on an arc's centroid,
 * clipped to the node's bounds, or across the screen rectangle of the node's nested shape.
 * getTopHeaderSpacing uses the same zoom-scaled font size to reserve room above children that
 * touch the top of a top-aligned parent header.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.zalrora.crossplatform.TGraphics
import javax.swing.SwingConstants
import org.jallarex.font.deriveFontSize
import org.jallarex.font.fontSize
import org.jallarex.geom.Arc2D
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle

class OverlayLabeling : AbstractLabeling() {
    override fun <N, Row, Column> paintParent(g2: TGraphics, bounds: Rectangle, node: N, view: TreeMapView<N, Row, Column>, pass: Int, passes: Int) {
        // Labels are painted only in the final pass, so they sit on top of everything drawn in
        // earlier passes.
        if (pass == passes - 1) {
            val model = view.model!!
            val columnSettings = model.settings.getColumnSettings(model.getGroupByColumn(node))
            val headerFont = columnSettings.headerFont!!
            // The font grows by 15% for each zoom step above 1: a 12pt font at zoom 3 becomes 12 ×
            // (1 + 2 × 0.15) = 15.6pt, and at zoom 1 it stays 12pt.
            val headerZoomedSize = headerFont.fontSize * (1f + (view.zoomFactor - 1) * 0.15f)
            val headerRenderer = view.headerRenderer!!
            val component = headerRenderer.getTreeMapHeaderRendererComponent(model, node, Dimension(bounds.iwidth, bounds.iheight))
            val fgColor = columnSettings.headerForeground
            val bgColor = columnSettings.headerEffectColor
            val iFont = if (headerZoomedSize != headerFont.fontSize) {
                headerFont.deriveFontSize(headerZoomedSize)
            } else {
                headerFont
            }
            component.font = iFont
            component.foreground = fgColor!!
            if (bgColor != null) {
                component.background = bgColor.brighter()
            }
            val shape = model.getShape(node)
            // Only arc shapes are offered for a centroid; any other shape, or a null centroid,
            // takes the nested-shape branch.
            val centroid = if (shape is Arc2D) getCentroid(shape) else null
            val iScreenRect: Rectangle
            if (centroid != null) {
                val size = g2.sizeLabel(component, bounds.iwidth, bounds.iheight).preferredSize
                var labelW = size.iwidth
                if (shape is Arc2D) {
                    val s = shape.startPoint
                    val e = shape.endPoint
                    val sScreen: Point2D = Point2D.Double(view.worldToScreenX(s.x).toDouble(), view.worldToScreenY(s.y).toDouble())
                    val eScreen: Point2D = Point2D.Double(view.worldToScreenX(e.x).toDouble(), view.worldToScreenY(e.y).toDouble())
                    // Caps the label width at the screen distance between the arc's start and end
                    // points.
                    labelW = labelW.coerceAtMost(sScreen.distance(eScreen).toInt())
                }
                val labelH = size.iheight
                // Subtracting half the size centres the label on the centroid, and intersection
                // then keeps it inside the node's screen bounds.
                val x = view.worldToScreenX(centroid.x.toDouble()) - labelW / 2
                val y = view.worldToScreenY(centroid.y) - labelH / 2
                iScreenRect = Rectangle(x, y, labelW, labelH).intersection(bounds)
            } else {
                // Assumes every labelled parent here has a nested shape.
                val iRect = model.getNestedShape(node)!!
                iScreenRect = view.worldToScreenRectangle(iRect.bounds2D)
            }
            g2.paintLabel(component, iScreenRect.ix, iScreenRect.iy, iScreenRect.iwidth, iScreenRect.iheight)
        }
    }

    override fun <N, Row, Column> getTopHeaderSpacing(parent: N, node: N, view: TreeMapView<N, Row, Column>, model: TreeMapModel<N, Row, Column>): Double {
        if (!model.isRoot(parent)) {
            val parentColumnSettings = model.settings.getColumnSettings(model.getGroupByColumn(parent))
            when (parentColumnSettings.headerVerticalAlignment) {
                // Only top alignment reserves space, and only for a child whose top touches
                // the top of the parent's nested shape.
                SwingConstants.TOP -> {
                    val iRect = model.getNestedShape(parent)!!
                    // Exact double equality: space is reserved only when the child's top coincides
                    // with the top of the parent's nested shape.
                    if (iRect.bounds2D.y == model.getBounds(node).y) {
                        var headerFont = parentColumnSettings.headerFont!!
                        val headerZoomedSize = headerFont.fontSize * (1f + (view.zoomFactor - 1) * 0.15f)
                        if (headerFont.fontSize != headerZoomedSize) {
                            headerFont = headerFont.deriveFontSize(headerZoomedSize)
                        }
                        // The spacing is the zoomed font size itself, not a measured text height.
                        return headerFont.fontSize.toDouble()
                    }
                }
            }
        }
        // Root parents, other alignments and children below the top get no spacing.
        return 0.0
    }

    override fun toString(): String {
        return "Overlay"
    }
}
