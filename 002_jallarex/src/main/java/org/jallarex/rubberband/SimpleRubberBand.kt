package org.jallarex.rubberband

import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import org.jallarex.geom.Curve
import org.jallarex.geom.Rectangle2D

/**
 * Screen coordinates are stored unchanged, so world and screen positions coincide.
 */
class SimpleRubberBand : RubberBand {

    override val rubberBand: MutableSingleSelection<Rectangle2D> = SimpleSingleSelection()

    override fun startRubberBand(x: Int, y: Int) {
        val xWorld: Double = x.toDouble()
        val yWorld: Double = y.toDouble()
        rubberBand.selected = org.jallarex.geom.Rectangle2D.Double(xWorld, yWorld, 0.0, 0.0)
    }

    override fun stretchRubberBand(x: Int, y: Int) {
        if (rubberBand.isActive()) {
            val xWorld: Double = x.toDouble()
            val yWorld: Double = y.toDouble()
            val r = rubberBand.selected!!
            // The start corner stays fixed. Dragging left or up gives negative width or height.
            rubberBand.selected = org.jallarex.geom.Rectangle2D.Double(r.x, r.y,
                xWorld - r.x, yWorld - r.y)
        }
    }

    override fun stopRubberBand() {
        rubberBand.clearSelection()
    }

    override val rubberBandScreen: Rectangle2D?
        get() = if (rubberBand.isActive()) {
            worldToScreen(rubberBand.selected!!).normalize()
        } else {
            null
        }

    fun worldToScreen(r: Rectangle2D): org.jallarex.geom.Rectangle2D = run {

        // Rounding edges rather than width keeps both sides on the pixels they would hit alone:
        // 3.6..8.2 gives 4 and 8, width 4.
        val x1 = Curve.round(r.minX).toInt()
        val x2 = Curve.round(r.maxX).toInt()
        val y1 = Curve.round(r.minY).toInt()
        val y2 = Curve.round(r.maxY).toInt()
        val width = x2-x1
        val height = y2-y1
        org.jallarex.geom.Rectangle(x1, y1, width, height)
    }
}
