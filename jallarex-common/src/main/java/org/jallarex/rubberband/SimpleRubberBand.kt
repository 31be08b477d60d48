/*
 * Tracks a drag rectangle directly in pointer coordinates, with no transform. Start sets a
 * zero-size rectangle at the pressed point. Stretch keeps that anchor and sets a signed width and
 * height to the current point, and stop clears the selection. The screen form rounds each edge
 * with Curve.round and normalizes the result.
 */
package org.jallarex.rubberband

import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import org.jallarex.geom.Curve
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D

class SimpleRubberBand : RubberBand {

    override val rubberBand: MutableSingleSelection<Rectangle2D> = SimpleSingleSelection<Rectangle2D>()

    override fun startRubberBand(x: Int, y: Int) {
        val xScreen = x.toDouble()
        val yScreen = y.toDouble()
        rubberBand.selected = Rectangle2D.Double(xScreen, yScreen, 0.0, 0.0)
    }

    override fun stretchRubberBand(x: Int, y: Int) {
        // Stretching before start does nothing.
        if (rubberBand.isActive) {
            val xScreen = x.toDouble()
            val yScreen = y.toDouble()
            val r = rubberBand.selected!!
            // Example: start (10,20) and pointer (4,25) give width -6 and height 5.
            rubberBand.selected = Rectangle2D.Double(r.x, r.y, xScreen - r.x, yScreen - r.y)
        }
    }

    override fun stopRubberBand() {
        rubberBand.clearSelection()
    }

    override fun getRubberBandScreen(): Rectangle2D? {
        return if (rubberBand.isActive) {
            // Null when no drag is in progress, so callers using !! must check isActive first.
            worldToScreen(rubberBand.selected!!).normalize()
        } else {
            null
        }
    }

    fun worldToScreen(r: Rectangle2D): Rectangle2D {
        val x1 = Curve.round(r.minX).toInt()
        val x2 = Curve.round(r.maxX).toInt()
        val y1 = Curve.round(r.minY).toInt()
        val y2 = Curve.round(r.maxY).toInt()

        val width = x2 - x1
        val height = y2 - y1
        return Rectangle(x1, y1, width, height)
    }

}
