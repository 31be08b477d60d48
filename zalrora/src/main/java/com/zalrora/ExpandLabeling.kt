/*
 * Paints a parent node's header label, on the last paint pass only, with a font scaled up so that
 * the label's preferred size fills the node's bounds. The label component comes from the view's
 * header renderer. Its font and colours come from the column settings of the node's group-by
 * column. An arc-shaped node gets its label centred on the arc's centroid, narrowed to the
 * on-screen chord between the arc's end points and clipped to the bounds; any other shape uses the
 * bounds as they are.
 */
package com.zalrora

import com.zalrora.crossplatform.TGraphics
import org.jallarex.font.deriveFontSize
import org.jallarex.font.fontSize
import org.jallarex.geom.Arc2D
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import kotlin.math.max
import kotlin.math.min

class ExpandLabeling : AbstractLabeling() {
    override fun <N, Row, Column> paintParent(g: TGraphics, bounds: Rectangle, node: N, view: TreeMapView<N, Row, Column>, pass: Int, passes: Int) {
        // Only the final pass paints, so the label lies over everything earlier passes drew; nodes
        // 20 pixels wide or less, or 16 high or less, get no label.
        if (pass == passes - 1 && bounds.width > 20 && bounds.height > 16) {
            val model = view.model!!

            // Paint parent label
            g.save()
            // Half alpha lets the node beneath show through; g.restore() at the end undoes it
            // along with any other state changed here.
            g.setGlobalAlpha(.5)
            val headerRenderer = view.headerRenderer!!
            var elabel = headerRenderer.getTreeMapHeaderRendererComponent(
                model,
                node,
                com.macrofocus.common.geom.Dimension(bounds.iwidth, bounds.iheight)
            )
            // pf is sized against the bounds once, and its preferred size is read twice: first
            // with the plain header font to work out the scale, then again after the derived font
            // is set.
            val pf = g.sizeLabel(elabel, bounds.iwidth, bounds.iheight)

            val column = model.getGroupByColumn(node)
            val headerFont = model.settings.getColumnSettings(column).headerFont!!
            elabel.font = headerFont

            var size = pf.preferredSize
            val scalex = bounds.width.toFloat() / size.width.toFloat()
            val scaley = bounds.height.toFloat() / size.height.toFloat()
            val scale = min(scalex, scaley)
            // The smaller ratio keeps the label inside both dimensions, and max() means the font
            // only grows, never shrinks. For example, bounds 200x40 and a preferred size of 100x20
            // give a scale of 2, so 12pt becomes 24pt; bounds 50x40 give a scale of 0.5, so the
            // font stays at 12pt.
            val fontSize = max(headerFont.fontSize, headerFont.fontSize * scale)
            val foreground = model.settings.getColumnSettings(column).headerForeground
            val background = model.settings.getColumnSettings(column).headerEffectColor

            val derivedFont = headerFont.deriveFontSize(fontSize)

            elabel.font = derivedFont
            elabel.foreground = foreground!!
            elabel.background = background!!
            size = pf.preferredSize

            // Arcs are labelled around their centroid, other shapes use their bounds
            val shape = model.getShape(node)
            val position = if (shape is Arc2D) getCentroid(shape) else null
            val rect: Rectangle = if (position != null) {
                var w = size.iwidth
                if (shape is Arc2D) {
                    val startPoint = shape.startPoint
                    val endPoint = shape.endPoint

                    val s =
                        Point2D.Double(view.worldToScreenX(startPoint.x).toDouble(), view.worldToScreenY(startPoint.y).toDouble())
                    val e =
                        Point2D.Double(view.worldToScreenX(endPoint.x).toDouble(), view.worldToScreenY(endPoint.y).toDouble())

                    // Width is capped at the straight-line screen distance between the arc's start
                    // and end points, so a 40 px chord limits an 80 px label to 40.
                    w = min(s.distance(e).toInt(), w)
                }
                val h = size.iheight

                // Centres the label on the centroid; integer halving drops odd pixels.
                val x = view.worldToScreenX(position.x).toInt() - w / 2
                val y = view.worldToScreenY(position.y).toInt() - h / 2
                // Intersecting with the bounds keeps a centred label from spilling outside its
                // node.
                Rectangle(x, y, w, h).intersection(bounds)
            } else {
                bounds
            }

            g.paintLabel(elabel, rect.ix, rect.iy, rect.iwidth, rect.iheight)
            g.restore()
        }
    }

    override fun toString(): String {
        return "Expand"
    }
}
