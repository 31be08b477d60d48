package org.jallarex.rubberband

import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import org.jallarex.geom.Rectangle2D
import org.jallarex.transform.TwoDScreenTransform
import kotlin.math.round

/**
 * Holds the band in world coordinates, so the screen rectangle is recomputed from the current
 * transform on every read.
 */
class ScreenTransformRubberBand(private val screenTransform: TwoDScreenTransform) : RubberBand {

    override val rubberBand: MutableSingleSelection<Rectangle2D> = SimpleSingleSelection(null)

    override fun startRubberBand(x: Int, y: Int) {
        val xWorld: Double = screenTransform.x.screenToWorld(x)
        val yWorld: Double = screenTransform.y.screenToWorld(y)
        rubberBand.selected = org.jallarex.geom.Rectangle2D.Double(xWorld, yWorld, 0.0, 0.0)
    }

    override fun stretchRubberBand(x: Int, y: Int) {
        if (rubberBand.isActive()) {
            val xWorld: Double = screenTransform.x.screenToWorld(x)
            val yWorld: Double = screenTransform.y.screenToWorld(y)
            val r = rubberBand.selected!!
            // The anchor stays fixed at the start point. Width and height go negative when
            // dragging left or up.
            rubberBand.selected = org.jallarex.geom.Rectangle2D.Double(r.x, r.y,
                xWorld - r.x, yWorld - r.y)
        }
    }

    override fun stopRubberBand() {
        rubberBand.clearSelection()
    }

    override val rubberBandScreen: Rectangle2D?
        get() = if (rubberBand.isActive()) {
            // A fresh rectangle is built on each read, so callers can keep it without it changing
            // later.
            worldToScreen(rubberBand.selected!!).normalize()
        } else {
            null
        }

    fun worldToScreen(r: org.jallarex.geom.Rectangle2D): Rectangle2D {
        // Each edge is rounded on its own before subtracting: 10.4..20.6 gives 10 and 21, so width
        // 11, not round(10.2) = 10.
        val x1 = round(screenTransform.x.worldToScreenPrecise(r.minX)).toInt()
        val x2 = round(screenTransform.x.worldToScreenPrecise(r.maxX)).toInt()
        val y1 = round(screenTransform.y.worldToScreenPrecise(r.minY)).toInt()
        val y2 = round(screenTransform.y.worldToScreenPrecise(r.maxY)).toInt()
        val width = x2-x1
        val height = y2-y1
        return org.jallarex.geom.Rectangle(x1, y1, width, height)
    }
}
