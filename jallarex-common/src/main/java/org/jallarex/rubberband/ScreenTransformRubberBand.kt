/*
 * Tracks a drag rectangle in world coordinates, converting pointer positions through the x and y
 * axes of a screen transform. Start stores a zero-size rectangle at the pressed point. Stretch
 * keeps that anchor and sets a signed width and height to the current point. Stop clears the
 * selection. The screen form is recomputed from the stored world rectangle on each call, so it
 * uses the transform as it is at that moment.
 */
package org.jallarex.rubberband

import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.transform.TwoDScreenTransform
import kotlin.math.round

class ScreenTransformRubberBand(private val screenTransform: TwoDScreenTransform) : RubberBand {

    override val rubberBand: MutableSingleSelection<Rectangle2D> = SimpleSingleSelection<Rectangle2D>(null)

    override fun startRubberBand(x: Int, y: Int) {
        val xWorld = screenTransform.x.screenToWorld(x)
        val yWorld = screenTransform.y.screenToWorld(y)

        rubberBand.selected = Rectangle2D.Double(xWorld, yWorld, 0.0, 0.0)
    }

    override fun stretchRubberBand(x: Int, y: Int) {
        // Does nothing until startRubberBand has set a selection.
        if (rubberBand.isActive) {
            val xWorld = screenTransform.x.screenToWorld(x)
            val yWorld = screenTransform.y.screenToWorld(y)

            val r = rubberBand.selected!!
            // Example: anchor (5,5) and pointer at world (2,8) give width -3 and height 3;
            // negative sizes are left for normalize.
            rubberBand.selected = Rectangle2D.Double(r.x, r.y, xWorld - r.x, yWorld - r.y)
        }
    }

    override fun stopRubberBand() {
        rubberBand.clearSelection()
    }

    override fun getRubberBandScreen(): Rectangle2D? {
        return if (rubberBand.isActive) {
            worldToScreen(rubberBand.selected!!).normalize()
        } else {
            null
        }
    }

    fun worldToScreen(r: Rectangle2D): Rectangle2D {
        // Each edge is rounded to a whole screen position before subtracting, so width and height
        // are differences of rounded edges.
        val x1 = round(screenTransform.x.worldToScreenPrecise(r.minX)).toInt()
        val x2 = round(screenTransform.x.worldToScreenPrecise(r.maxX)).toInt()
        val y1 = round(screenTransform.y.worldToScreenPrecise(r.minY)).toInt()
        val y2 = round(screenTransform.y.worldToScreenPrecise(r.maxY)).toInt()

        val width = x2 - x1
        val height = y2 - y1
        return Rectangle(x1, y1, width, height)
    }

}
