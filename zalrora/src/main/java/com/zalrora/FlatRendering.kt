/*
 * Paints tree map nodes as flat fills, with a raised look and optional borders. In pass 0 each
 * node is filled with its model colour, or with the view background when the filter or search
 * hides it. In pass 1, each visible rectangle's rendered shape is filled as a top face, and darker
 * bottom and right faces join it to the original rectangle. paintBorder strokes visible leaves in
 * pass 0, using their column's border settings. paintNode returns true in every case.
 */
package com.zalrora

import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape

open class FlatRendering : AbstractRendering() {

    /**
     * True if the border of the node should be painted.
     */
    var drawBorder: Boolean = true

    override fun <N, Row, Column> paintNode(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, bounds: Rectangle, shape: Shape): Boolean {
        val model = view.model!!

        return when (pass) {
            0 -> {
                // Hidden nodes are painted with the background colour rather than skipped, so they
                // blend into the view.
                val color = if (model.filter.isFiltered(node) || model.search.isFiltered(node)) {
                    view.getBackground()
                } else {
                    model.getColor(node)
                }


                if (color != null) {
                    g.setFill(color)
                    // A text shape is filled as an outline if it has one; otherwise its text is
                    // drawn with its font.
                    if (shape is TextShape) {
                        if (shape.isTextOutline) {
                            g.fill(shape)
                        } else {
                            g.setFont(checkNotNull(shape.font))
                            val bounds2D = shape.bounds2D
                            // The bottom edge of the text's bounds is passed as the y coordinate
                            // for fillText.
                            g.fillText(shape.text, bounds2D.x.toFloat(), bounds2D.maxY.toFloat())
                        }
                    } else {
                        g.fill(shape)
                    }
                    return true
                } else {
                    return true
                }
            }
            1 -> {
                // Nodes hidden by filter or search get no raised faces.
                if ((model.filter.isFiltered(node) || model.search.isFiltered(node))) {
                    true
                } else {
                    // Fill
                    val color = model.getColor(node)!!
                    if (shape is Rectangle2D) {
                        val bottom = shape
                        // The cast throws ClassCastException if getRenderedShape returns anything
                        // other than a Rectangle2D.
                        val top = getRenderedShape(view, model, node, shape) as Rectangle2D

                        g.setFill(color)
                        g.fillRect(top.x, top.y, top.width, top.height)

                        // Side faces and edges are drawn only when the bounds exceed 1 px in both
                        // directions.
                        if (bounds.width > 1 && bounds.height > 1) {
                            val g2 = g.getIGraphics()
                            // Bottom face: a quad from the top face's lower edge down to the
                            // original rectangle's lower edge.
                            g2.beginPath()
                            g2.moveTo(top.minX, top.maxY)
                            g2.lineTo(bottom.x, bottom.maxY)
                            g2.lineTo(bottom.maxX, bottom.maxY)
                            g2.lineTo(top.maxX, top.maxY)
                            g2.closePath()
                            val color1 = color.darker()
                            g2.color = color1
                            g2.fill()

                            // Right face: a quad from the top face's right edge to the original
                            // rectangle's right edge.
                            g2.beginPath()
                            g2.moveTo(top.maxX, top.maxY)
                            g2.lineTo(bottom.maxX, bottom.maxY)
                            g2.lineTo(bottom.maxX, bottom.minY)
                            g2.lineTo(top.maxX, top.minY)
                            g2.closePath()
                            val color2 = color.darker()
                            g2.color = color2
                            g2.fill()

                            // Paint Border
                            if (drawBorder) {
                                // Outlines the top face and the three edges that join its corners
                                // to the original rectangle.
                                g.setStroke(g.getColorFactory().darkGray)
                                g.strokeRect(top.x, top.y, top.width, top.height)
                                g.strokeLine(
                                    top.minX.toInt(),
                                    top.maxY.toInt(),
                                    bottom.x.toInt(),
                                    bottom.maxY.toInt()
                                )
                                g.strokeLine(
                                    top.maxX.toInt(),
                                    top.maxY.toInt(),
                                    bottom.maxX.toInt(),
                                    bottom.maxY.toInt()
                                )
                                g.strokeLine(
                                    top.maxX.toInt(),
                                    top.minY.toInt(),
                                    bottom.maxX.toInt(),
                                    bottom.minY.toInt()
                                )
                            }
                        }
                        true
                    } else {
                        true
                    }
                }
            }
            else -> true
        }
    }

    override fun <N, Row, Column> paintBorder(g2: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, bounds: Rectangle, shape: Shape) {
        if (drawBorder && pass == 0 && bounds.width > 1 && bounds.height > 1) {
            val model = view.model!!
            // Only leaves that are not hidden by filter or search get a border.
            if (model.hasNoChildren(node) && !(model.filter.isFiltered(node) || model.search.isFiltered(node))) {
                val column = model.getGroupByColumn(node)
                val settings = model.settings.getColumnSettings(column)
                val thickness = settings.borderThickness.toFloat()
                // A thickness of zero or less, or a text shape, means no border is drawn.
                if (thickness > 0f && shape !is TextShape) {
                    // save/restore stops the line width and stroke colour from leaking into later
                    // painting.
                    g2.save()
                    g2.setLineWidth(thickness.toDouble())
                    g2.setStroke(settings.borderColor)
                    g2.stroke(shape)
                    g2.restore()
                }
            }
        }
    }

    override fun toString(): String {
        return "Flat"
    }
}
