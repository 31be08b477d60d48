/*
 * Draws the current rubber band as a dashed outline. A listener registered on the band's selection
 * at construction asks for a repaint each time the rectangle changes. isActive hides the drawing
 * while nothing is selected or either side is zero. draw then strokes the band's screen rectangle,
 * white on dark themes and black otherwise.
 */
package org.jallarex.rubberband

import com.macrofocus.common.properties.Property
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import org.jallarex.color.colorOf
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.graphics.AbstractIDrawing
import org.jallarex.graphics.IGraphics
import org.jallarex.graphics.colortheme.ColorTheme

abstract class RubberbandDrawing(private val rubberband : RubberBand) : AbstractIDrawing() {

    protected abstract val colorTheme: Property<ColorTheme>

    val rubberbandListener = object : SingleSelectionListener<Rectangle2D> {
        override fun selectionChanged(event: SingleSelectionEvent<Rectangle2D>) {
            notifyIDrawingChanged()
        }
    }

    init {
        // The band's selection holds this listener from construction on.
        rubberband.rubberBand.addSingleSelectionListener(rubberbandListener)
    }

    override val isActive: Boolean get() {
        // isActive is checked before selected is dereferenced, so the !! only runs on an existing
        // rectangle; a zero-size band, as right after start, is not drawn.
        return rubberband.rubberBand.isActive && rubberband.rubberBand.selected!!.width != 0.0 && rubberband.rubberBand.selected!!.height != 0.0
    }

    override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
        val dashPattern = floatArrayOf(10f, 2f, 2f, 2f)
        g.lineWidth = rubberbandStroke
        g.setLineDash(dashPattern)
        // Alpha 220 of 255 leaves the outline slightly translucent.
        if (colorTheme.value.isDark) g.color = colorOf(255, 255, 255, 220) else g.color = colorOf(0, 0, 0, 220)
        // The !! assumes an active band, since getRubberBandScreen returns null otherwise.
        g.drawShape(rubberband.getRubberBandScreen()!!)

    }

    companion object {
        private const val rubberbandStroke = 1.0
    }

}
