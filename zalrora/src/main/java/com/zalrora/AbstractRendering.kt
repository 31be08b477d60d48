/*
 * Implements shared treemap painting over one pass, or two when the settings name a numeric or
 * temporal height column. Pass 0 enumerates parents, each filled with its nesting background or
 * painted as a node, while getOrder returns every node in pass 0 and only sorted leaves in the
 * second pass. Background-column labels and leaf labels are painted only in the last pass. Both
 * first run the shape through getRenderedShape, which shifts leaf rectangles in proportion to
 * their height value, then clip to that shape and derive inner bounds from it with computeBounds.
 * Border and highlight strokes use the shape as given.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.geom.PreferredSize
import com.macrofocus.common.math.compare
import com.zalrora.crossplatform.TGraphics
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javax.swing.SwingConstants
import org.jallarex.font.deriveFontSize
import org.jallarex.font.fontSize
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape
import org.jallarex.labeling.EnhancedLabel
import kotlin.math.sqrt

/**
 * Abstract base class for renderings. Parents are painted in the first pass,
 * backgrounds and labels are painted in the last pass.
 *
 */
abstract class AbstractRendering:Rendering {

    /**
     * The second pass is added under the same condition that makes getRenderedShape offset leaves.
     * With no height column there is 1 pass, so pass 0 is also the last pass and does both the
     * parent and the label work.
     */
    override fun <N, Row, Column> getPasses(model: TreeMapModel<N, Row, Column>): Int {
        val heightColumn = model.settings.heightColumn
        return if (heightColumn != null && (model.isNumericType(heightColumn) || model.isTemporalType(heightColumn))) {
            2
        } else {
            1
        }
    }

    /**
     * Parents are only enumerated in pass 0; later passes get an empty list, so no parent is
     * visited there.
     */
    override fun <N, Row, Column> getParentOrder(view:TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N> {
        return if (pass == 0) {
            val model = view.model
            model!!.parentPreorderEnumeration(root)
        } else {
            emptyList()
        }
    }

    /**
     * Pass 0 visits every node in preorder; later passes keep only leaves and sort them so that
     * leaves whose screen centers lie nearer the top-left come first.
     */
    override fun <N, Row, Column> getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N> {
        val model = view.model
        return if (pass == 0) {
            model!!.preorderEnumeration(root)
        } else {
            val list = arrayListOf<N>()
            model!!.preorderEnumeration(root).forEach {
                if (model.hasNoChildren(it)) {
                    list.add(it)
                }
            }

            // Sorts by the sum of the center's x and y, each divided by the settings dimension
            // when one is set so both axes weigh the same. In a 200x100 dimension, centers
            // (100,20) and (40,60) give 0.7 and 0.8, so the first sorts earlier. Without a
            // dimension, raw sums 120 and 100 put the second first.
            list.sortedWith { n1, n2 ->
                val s1 = view.worldToScreen(n1)
                val s2 = view.worldToScreen(n2)
                // A leaf with no screen shape sorts before one that has a shape, and two such
                // leaves compare equal.
                if (s1 != null) {
                    if (s2 != null) {
                        model.settings.dimension?.let { dimension ->
                            val width = dimension.width
                            val height = dimension.height
                            val rx1 = s1.bounds2D.centerX / width
                            val ry1 = s1.bounds2D.centerY / height
                            val rx2 = s2.bounds2D.centerX / width
                            val ry2 = s2.bounds2D.centerY / height
                            compare(rx1 + ry1, rx2 + ry2)
                        } ?: compare(s1.bounds2D.centerX + s1.bounds2D.centerY, s2.bounds2D.centerX + s2.bounds2D.centerY)
                    } else {
                        +1
                    }
                } else {
                    if (s2 != null) {
                        -1
                    } else {
                        0
                    }
                }
            }
        }
    }

    override fun <N, Row, Column> paintParent(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, bounds: Rectangle, shape: Shape) {
        val model = view.model
        // Only non-leaf nodes in pass 0 are handled. When the depth setting displays the level
        // below, the algorithm is compatible with the node's shape and it does not color parents,
        // the shape is filled with the nesting background or, if that is null, the view
        // background.
        if (pass == 0 && !model!!.hasNoChildren(node)) {
            // Depth is counted from the current root, so a direct child of the current root has
            // depth 1 and display is asked about 2.
            val depth = model.getLevel(node) - model.getLevel(model.currentRoot!!)
            val algorithm = model.settings.getColumnSettings(model.getGroupByColumn(node)).algorithm
            if (model.settings.depth!!.display(depth + 1)
                    && algorithm.isCompatible(model.getShape(node))
                    && !algorithm.isColorParent) {

                g.setFill(getNestingBackground(node, model) ?: view.getBackground())
                g.fill(shape)
            } else if (model.currentRoot !== node) {
                paintNode(g, view, node, pass, bounds, shape)
            }
        }
    }

    /**
     * Returns the shape of a leaf, translated according to its value in the height column
     * when the shape is a rectangle, or the given shape otherwise.
     *
     * @param view  the view
     * @param model the model
     * @param node  the node in question
     * @param shape the node shape
     * @return the given shape, or its translation
     */
    override fun <N, Row, Column> getRenderedShape(view: TreeMapView<N, Row, Column>, model: TreeMapModel<N, Row, Column>, node: N, shape: Shape): Shape {
        val renderedShape = if (node != null && model.hasNoChildren(node)) {
            val heightColumn = model.settings.heightColumn
            if (heightColumn != null && (model.isNumericType(heightColumn) || model.isTemporalType(heightColumn))) {
                val minHeight = model.getNumericMin(heightColumn)
                val maxHeight = model.getNumericMax(heightColumn)

                val value = model.getValueAt(node, heightColumn)
                if (value != null && maxHeight != null && minHeight != null) {
                    val h = if (value is Number) {
                        value.toDouble()
                    } else {
                        0.0
                    }

                    // nh is the value's position between the column's min and max. For example,
                    // min 10, max 50 and value 30 give 0.5. Non-numeric values count as 0.0 before
                    // scaling, and abs keeps the result non-negative.
                    val nh = Math.abs((h - minHeight) / (maxHeight - minHeight))

                    // Only rectangles are moved; any other shape is returned unchanged.
                    if (shape is Rectangle2D) {
                        // The size is negated, so with positive zoom and maximumHeight the offset
                        // is negative. For example, zoom 1, maximumHeight 0.05 and an 800x600
                        // dimension give -30, and nh 0.5 translates both axes by -15. The
                        // dimension must be set whenever a height column is.
                        val size = view.zoomFactor * -model.settings.maximumHeight * minOf(model.settings.dimension!!.width, model.settings.dimension!!.height)
                        val amount = (size * nh).toInt()

                        val at = RectangularTransform()
                        at.translate(amount, amount)

                        at.transform(shape)
                    } else {
                        shape
                    }
                } else {
                    shape
                }
            } else {
                shape
            }
        } else {
            shape
        }

        return renderedShape
    }

    override fun <N, Row, Column> paintBackground(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int, bounds: Rectangle, shape: Shape) {
        // Runs only in the last pass and works on the rendered shape, so the clip and the label
        // follow the shifted leaf.
        if (pass == passes - 1) {
            val model = view.model!!
            val shape2 = getRenderedShape(view,  model, node, shape)
            val bounds2 = computeBounds(shape2)

            g.save()
            g.clip(shape2)

            val backgroundColumn = model.settings.backgroundColumn
            // Nothing is drawn unless a background column is set and the bounds exceed one pixel.
            // For non-rectangular shapes these bounds are the inner centered box from
            // computeBounds.
            if (backgroundColumn != null && bounds2.width > 1 && bounds2.height > 1) {
                val columnSettings = model.settings.getColumnSettings(backgroundColumn)

                // Paint label
                val labelingFont = columnSettings.labelingFont
                // The label needs more than 5 pixels of width and at least the base font size of
                // height. The column settings must supply a labeling font.
                if (bounds2.width > 5 && bounds2.height >= labelingFont!!.fontSize) {
                    val elabel = view.labelRenderer!!.getTreeMapLabelRendererComponent(view, backgroundColumn, node, Dimension(bounds2.iwidth.toDouble(), bounds2.iheight.toDouble()))!!
                    val pf = g.sizeLabel(elabel, bounds2.iwidth, bounds2.iheight)

                    // Compute the available width and height
                    val width = bounds2.iwidth - elabel.insetRight - elabel.insetLeft
                    val height = bounds2.iheight - elabel.insetTop - elabel.insetBottom

                    val effectColor = model.settings.getColumnSettings(backgroundColumn).labelingEffectColor
                    var foreground = model.settings.getColumnSettings(backgroundColumn).labelingForeground
                    val nodeColor = model.getColor(node)
                    if (foreground != null && effectColor == null && nodeColor != null) {
                        val cc = model.settings.getColumnSettings(backgroundColumn).labelingContrastEnhancement!!
                        foreground = cc.adjustLabelColor(foreground!!, nodeColor)
                    }
                    elabel.font = labelingFont
                    elabel.foreground = foreground!!
                    elabel.background = effectColor

                    var preferredSize = pf.preferredSize
                    // Outside word wrap, the font scales by the smaller of the width and height
                    // ratios of available space to the label's preferred content size. For
                    // example, 120x40 available against 60x10 preferred gives scale 2, turning a
                    // 12 point font into 24. Sizes below the base size are raised to it.
                    val fontSize = if (columnSettings.labelingRendering != EnhancedLabel.Rendering.WordWrap) {
                        val scale = Math.min(width.toFloat() / (preferredSize.width - elabel.insetRight - elabel.insetLeft).toFloat(), height.toFloat() / (preferredSize.height - elabel.insetTop - elabel.insetBottom).toFloat())

                        Math.max(labelingFont.fontSize.toFloat(), labelingFont.fontSize.toFloat() * scale * 1f)
                    } else {
                        // Word-wrapped labels instead take their size from fitTextInsideRectangle
                        // on the inset-reduced rectangle, again never below the base size.
                        val fontSize = g.fitTextInsideRectangle(elabel, pf, labelingFont, Rectangle(0, 0, width, height), 0.9, true)
                        Math.max(labelingFont.fontSize.toFloat(), fontSize.toFloat())
                    }.toDouble()
                    if (fontSize >= labelingFont.fontSize / 4) {
                        elabel.font = labelingFont.deriveFontSize(fontSize)
                        if (columnSettings.labelingRendering != EnhancedLabel.Rendering.WordWrap) {
                            // Non-wrapped labels are refined against the full bounds with
                            // shrinking disabled and expansion enabled, so the result is never
                            // smaller than fontSize.
                            elabel.font = scaleFontToFit(bounds2, labelingFont, elabel, pf, fontSize, false, true)
                        }

                        // Use that preferred size pf to fit
                        preferredSize = pf.preferredSize

                        // Compute vertical spot where to draw the label (1: top, 0: center, 3: bottom)
                        val theY = when (model.settings.getColumnSettings(backgroundColumn).labelingVerticalAlignment) {
                            // CENTER and BOTTOM fall back to the top when the label is taller than
                            // the bounds. For example, bounds at y 10 with height 100 and a label
                            // height of 30 give 45 centered and 80 at the bottom. Any other
                            // alignment value yields 0.
                            SwingConstants.TOP -> bounds2.iy
                            SwingConstants.CENTER -> if (bounds2.iheight > preferredSize.height) {
                                bounds2.iy + (bounds2.iheight - preferredSize.iheight) / 2
                            } else {
                                bounds2.iy
                            }
                            SwingConstants.BOTTOM -> if (bounds2.iheight > preferredSize.iheight) {
                                bounds2.iy + bounds2.iheight - preferredSize.iheight
                            } else {
                                bounds2.iy
                            }
                            else -> 0
                        }

                        // The label is painted into the rectangle
                        // AbstractLabeling.findEnclosedRectangle returns for the rendered shape,
                        // the chosen y and the label height.
                        val rectangle = AbstractLabeling.findEnclosedRectangle(shape2, theY, preferredSize.iheight)
                        g.paintLabel(elabel, rectangle.ix, rectangle.iy, rectangle.iwidth, rectangle.iheight)
                    }
                }
            }

            // Undoes the clip set above, whether or not a label was drawn.
            g.restore()
        }
    }

    /**
     * The background comes from the node's group-by column settings. A null result makes
     * paintParent fall back to the view background.
     */
    override fun <N, Row, Column> getNestingBackground(node: N, model: TreeMapModel<N, Row, Column>): Color? {
        val columnSettings = model.settings.getColumnSettings(model.getGroupByColumn(node))
        return columnSettings.nestingBackground
    }

    /**
     * Finds the bounds
     *
     * @param shape the shape
     * @return the bounds of a rectangular shape, or a centered rectangle inside the bounds of any other shape
     */
    private fun computeBounds(shape: Shape): Rectangle {
        // Non-rectangular shapes get their bounding box divided by sqrt 2 per side and centered.
        // For example, a 100x100 box at (0,0) gives 70x70 at (15,15), which fits inside a circle
        // inscribed in that box.
        return if (shape is Rectangle2D) {
            val bounds2D = shape.bounds2D
            Rectangle(bounds2D.x.toInt(), bounds2D.y.toInt(), bounds2D.width.toInt(), bounds2D.height.toInt())
        } else {
            val bounds2D = shape.bounds2D
            val w = (bounds2D.width / sqrt(2.0)).toInt()
            val h = (bounds2D.height / sqrt(2.0)).toInt()
            Rectangle((bounds2D.x + (bounds2D.width - w) / 2).toInt(), (bounds2D.y + (bounds2D.height - h) / 2).toInt(), w, h)
        }
    }

    override fun <N, Row, Column> paintLabel(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int, bounds: Rectangle, shape: Shape) {
        // Leaf labels are painted only in the last pass, and only when the parent's algorithm
        // supports them. The default settings' algorithm is used when the parent has no group-by
        // column. The node must have a parent, since parent!! throws otherwise.
        if (pass == passes - 1) {
            val model = view.model!!
            val parent = model.getParent(node)
            val parentColumn = model.getGroupByColumn(parent!!)
            val parentAlgorithm = if (parentColumn != null) {
                model.settings.getColumnSettings(parentColumn).algorithm
            } else {
                model.settings.defaultColumnSettings.algorithm
            }
            val drawingAllowed = parentAlgorithm.isRenderingLeafLabelsSupported

            if (drawingAllowed) {
                val shape2 = getRenderedShape(view, model, node, shape)

                g.save()
                g.clip(shape2)

                val bounds2 = computeBounds(shape2)

                // Delegates to the node's own column labeling, which must be set, passing the
                // shifted shape and its inner bounds.
                model.settings.getColumnSettings(model.getGroupByColumn(node)).labeling!!.paintLeaf(g, shape2, bounds2, node, view)

                g.restore()
            }
        }
    }

    override fun <N, Row, Column> paintParentBorder(g: TGraphics, node: N, bounds: Rectangle, shape: Shape, model: TreeMapModel<N, Row, Column>) {
        // Borders are stroked only for parents larger than one pixel that are not the root, not
        // leaves, and not excluded by filter or search. A zero thickness or a text shape draws
        // nothing.
        if (bounds.width > 1 && bounds.height > 1) {
            if (!model.isRoot(node) && !model.hasNoChildren(node) && !model.filter.isFiltered(node) && !model.search.isFiltered(node)) {
                val borderThickness: Float = model.settings.getColumnSettings(model.getGroupByColumn(node)).borderThickness.toFloat()
                if (borderThickness > 0.0f && shape !is TextShape) {
                    g.save()
                    g.setLineWidth(borderThickness.toDouble())
                    g.setStroke(model.settings.getColumnSettings(model.getGroupByColumn(node)).borderColor)
                    g.stroke(shape)
                    g.restore()
                }
            }
        }
    }

    override fun <N, Row, Column> paintParentHighlight(g2: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, bounds: Rectangle, shape: Shape?) {
        val model = view.model!!
        // Draws a 2-pixel outline in the probing color only while highlighting is active and the
        // node is selected. The root and filtered or searched-out nodes are skipped.
        if (!model.isRoot(node) && !model.filter.isFiltered(node) && !model.search.isFiltered(node) && model.highlighting.isActive
                && model.highlighting.isSelected(node)) {
            g2.save()
            g2.setLineWidth(2.0)
            g2.setStroke(model.settings.probingColor)
            g2.stroke(shape)
            g2.restore()
        }
    }

    companion object {

        protected const val COLOR_SIMILARITY_THRESHOLD = 0.5f

        /**
         * Updates the label font, and the base font such that it fits inside the given bounds
         *
         * @param bounds   the bounds
         * @param font     the base font
         * @param elabel   the label renderer
         * @param pf       the preferred size of the label
         * @param fontSize the base font size
         * @param shrink   shrink enabled?
         * @param expand   expand enabled?
         * @return the scaled font
         */
        fun scaleFontToFit(bounds: Rectangle, font: Font, elabel: EnhancedLabel, pf: PreferredSize, fontSize: Double, shrink: Boolean, expand: Boolean): Font {
            elabel.font = font.deriveFontSize(fontSize)
            val gb = pf.preferredSize
            // gw and gh are the label's preferred content size at fontSize without insets. The
            // label keeps this font after the call.
            val gw = gb.width - elabel.insetLeft - elabel.insetRight
            val gh = gb.height - elabel.insetTop - elabel.insetBottom

            // Scale the font size so that the label fits inside the bounds
            var scaledSize = Math.min(bounds.width.toFloat() * fontSize / gw.toFloat(), bounds.height.toFloat() * fontSize / gh.toFloat()) * 0.9f

            // scaledSize fits the bounds with a 10% margin. For example, bounds 200x50, fontSize
            // 10 and content 100x20 give min(20, 25) * 0.9 = 18. With shrink off it is kept at
            // least fontSize, and with expand off at most fontSize, so with both off fontSize is
            // returned.
            scaledSize = if (!shrink) {
                Math.max(fontSize, scaledSize)
            } else {
                scaledSize
            }
            scaledSize = if (!expand) {
                Math.min(fontSize, scaledSize)
            } else {
                scaledSize
            }

            return font.deriveFontSize(scaledSize)
        }
    }
}
