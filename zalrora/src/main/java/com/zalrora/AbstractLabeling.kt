package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Arc2D
import org.jallarex.geom.PathIterator
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import kotlin.math.cos
import kotlin.math.sin

/**
 * Provides default implementations for the labeling methods: no room is taken from the parents,
 * and the label columns of a leaf are painted one under the other from its top.
 */
abstract class AbstractLabeling : Labeling {
    /**
     * The shape is returned unchanged, so no header room is taken; a null shape stays null.
     */
    override fun <N, Row, Column> subtract(model: TreeMapModel<N, Row, Column>?, shape: Shape?, node: N): Shape? {
        return shape
    }

    /**
     * Each label column takes one line, in the font and colors of its column settings, across the
     * part of the shape that lies at that height. Lines that no longer fit are left out.
     */
    override fun <N, Row, Column> paintLeaf(g2: TGraphics, shape: Shape, bounds: Rectangle, node: N, view: TreeMapView<N, Row, Column>) {
        // The view must have a model and a label renderer; either being null throws here.
        val model = view.model!!
        // Starts at the top of the bounds and moves down by the height of each line painted.
        var y = bounds.iy
        for (column in model.settings.labelsColumns) {
            val columnSettings = model.settings.getColumnSettings(column)
            // The renderer is offered the full width and only the height still left below y.
            // Example: bounds from y 10 with height 50, and y at 30, leave 30.
            val elabel = view.labelRenderer!!.getTreeMapLabelRendererComponent(view, column, node, Dimension(bounds.iwidth, bounds.iy + bounds.iheight - y))
            // A column that gives no label takes no line, so the next column moves up.
            if (elabel != null) {
                val effectColor = columnSettings.labelingEffectColor
                var foreground = columnSettings.labelingForeground
                val nodeColor = model.getColor(node)
                // As for the background label, the text is made to stand out from the node's color
                // unless an effect color is painted behind it.
                if (foreground != null && effectColor == null && nodeColor != null) {
                    foreground = columnSettings.labelingContrastEnhancement!!.adjustLabelColor(foreground, nodeColor)
                }
                elabel.font = columnSettings.labelingFont
                // The column settings must give a foreground color, or this throws.
                elabel.foreground = foreground!!
                elabel.background = effectColor

                // Measured against the whole bounds, not the height still left.
                val height = g2.sizeLabel(elabel, bounds.iwidth, bounds.iheight).preferredSize.iheight
                // Stops at the first line that would pass the bottom, so later columns are left
                // out too, even shorter ones.
                if (y + height > bounds.iy + bounds.iheight) {
                    break
                }
                // The line is narrowed to the part of the shape that covers this band.
                val rectangle = findEnclosedRectangle(shape, y, height)
                g2.paintLabel(elabel, rectangle.ix, rectangle.iy, rectangle.iwidth, rectangle.iheight)
                y += height
            }
        }
    }

    override fun <N, Row, Column> getTopHeaderSpacing(parent: N, node: N, view: TreeMapView<N, Row, Column>, model: TreeMapModel<N, Row, Column>): Double {
        return 0.0
    }

    override fun <N, Row, Column> getTopSpace(model: TreeMapModel<N, Row, Column>?): Double {
        return 0.0
    }

    override fun <N, Row, Column> getLeftSpace(model: TreeMapModel<N, Row, Column>?): Double {
        return 0.0
    }

    /**
     * Returns the centroid of the pie slice drawn by the arc, which lies on the line through the
     * middle of its angle. Example: a quarter of a circle of radius 3 centred at (0, 0), from 0 to
     * 90 degrees, has its centroid at about (1.27, -1.27), since y grows downwards.
     */
    protected fun getCentroid(arc: Arc2D): Point2D {
        // The absolute extent makes a clockwise slice lie at the same distance as a
        // counterclockwise one, while the middle angle keeps the sign.
        val halfAngle = Math.toRadians(Math.abs(arc.angleExtent)) / 2
        val middle = Math.toRadians(arc.angleStart + arc.angleExtent / 2)
        // Distance of the centroid from the centre of a unit circle: 2 sin(a) / 3a for a slice
        // of 2a; a full circle gives 0, its centre.
        val distance = if (halfAngle == 0.0) 2.0 / 3.0 else 2 * sin(halfAngle) / (3 * halfAngle)
        // A zero angle takes 2/3, the limit of the formula as the slice narrows, instead of
        // dividing by zero. Half the width and height scale the unit distance, and y is subtracted
        // because angles turn counterclockwise while y grows down.
        return Point2D.Double(
            arc.x + arc.width / 2 * (1 + distance * cos(middle)),
            arc.y + arc.height / 2 * (1 - distance * sin(middle))
        )
    }

    companion object {
        /**
         * Returns the signed area enclosed by the shape, positive when its outline turns clockwise
         * on screen. Curves are flattened first, and outlines that turn the other way, such as the
         * hole of a ring, are subtracted.
         */
        fun getArea(shape: Shape): Double {
            // A rectangle gives its area directly, never negative, whichever way its outline runs.
            if (shape is Rectangle2D) {
                return shape.width * shape.height
            }
            val coords = DoubleArray(6)
            // Curves become line segments that deviate at most 0.5 from them, so a curved area is
            // close, not exact.
            val iterator = shape.getFlattenPathIterator(0.5)
            // Shoelace sum of x1*y2 - x2*y1 over each edge, halved at the end. Example: (0,0),
            // (1,0), (1,1), (0,1) gives terms 0, 1, 1, 0, so 2 / 2 = 1.
            var area = 0.0
            var startX = 0.0
            var startY = 0.0
            var lastX = 0.0
            var lastY = 0.0
            while (!iterator.isDone()) {
                when (iterator.currentSegment(coords)) {
                    // On the first move start and last are all 0, so the closing term adds
                    // nothing.
                    PathIterator.SEG_MOVETO -> {
                        // An open outline is closed back to its start before the next one begins.
                        area += lastX * startY - startX * lastY
                        startX = coords[0]
                        startY = coords[1]
                        lastX = startX
                        lastY = startY
                    }
                    PathIterator.SEG_LINETO -> {
                        area += lastX * coords[1] - coords[0] * lastY
                        lastX = coords[0]
                        lastY = coords[1]
                    }
                    PathIterator.SEG_CLOSE -> {
                        // Setting last back to start makes the next closing term, and the final
                        // one, add 0 for this outline.
                        area += lastX * startY - startX * lastY
                        lastX = startX
                        lastY = startY
                    }
                }
                iterator.next()
            }
            // Closes an outline left open at the end; adds 0 after a close.
            area += lastX * startY - startX * lastY
            return area / 2
        }

        /**
         * Returns the widest rectangle from y to y + height that lies inside the shape, for a label
         * in a shape that is not a rectangle. Without such a rectangle, as in a very thin slice,
         * the width of the shape's bounds is returned, the label being clipped to the shape anyway.
         */
        fun findEnclosedRectangle(shape: Shape, y: Int, height: Int): Rectangle {
            val bounds = shape.bounds2D
            if (shape is Rectangle2D) {
                // A rectangle gets its full bounds width; x and width are truncated to whole
                // pixels.
                return Rectangle(bounds.x.toInt(), y, bounds.width.toInt(), height)
            }
            // Scans the width pixel by pixel for the longest run where the top, middle and bottom
            // of the band all lie inside the shape.
            var bestX = 0
            // runX and runWidth track the current run of inside columns; bestX and bestWidth keep
            // the longest run seen so far.
            var bestWidth = 0
            var runX = 0
            var runWidth = 0
            val top = y.toDouble()
            val middle = y + height / 2.0
            val bottom = (y + height).toDouble()
            // Both ends are included, so the column at maxX is also tested.
            for (x in bounds.minX.toInt()..bounds.maxX.toInt()) {
                val px = x.toDouble()
                // Only three heights are tested in each column, so a column counts as inside
                // whenever those three points are.
                if (shape.contains(Point2D.Double(px, top)) && shape.contains(Point2D.Double(px, middle)) && shape.contains(Point2D.Double(px, bottom))) {
                    if (runWidth == 0) {
                        runX = x
                    }
                    runWidth++
                    if (runWidth > bestWidth) {
                        // Updated only when a run grows strictly longer, so among runs of equal
                        // width the leftmost wins.
                        bestX = runX
                        bestWidth = runWidth
                    }
                } else {
                    runWidth = 0
                }
            }
            return if (bestWidth > 0) {
                Rectangle(bestX, y, bestWidth, height)
            } else {
                Rectangle(bounds.x.toInt(), y, bounds.width.toInt(), height)
            }
        }
    }
}
