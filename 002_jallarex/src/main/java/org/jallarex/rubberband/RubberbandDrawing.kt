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

abstract class RubberbandDrawing(private val rubberband: RubberBand) : AbstractIDrawing() {

    /**
     * Any start, stretch or stop of the band asks the drawing to repaint.
     */
    val rubberbandListener = object : SingleSelectionListener<Rectangle2D> {
        override fun selectionChanged(event: SingleSelectionEvent<Rectangle2D>) {
            notifyIDrawingChanged()
        }
    }

    init {
        rubberband.rubberBand.addSingleSelectionListener(rubberbandListener)
    }

    protected abstract val colorTheme: Property<ColorTheme>

    /**
     * A click without a drag leaves a 0×0 rectangle, which is not drawn. Thanks to
     * short-circuiting, selected is only read once the selection reports active.
     */
    override fun isActive(): Boolean = rubberband.rubberBand.isActive()
            && rubberband.rubberBand.selected!!.width != 0.0
            && rubberband.rubberBand.selected!!.height != 0.0

    override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
        val dash = floatArrayOf(10f, 2f, 2f, 2f)
        g.setLineWidth(rubberbandStroke)
        g.setLineDash(dash)
        // Near-opaque white on dark themes and black otherwise keep the dashed outline visible.
        if (colorTheme.value.isDark())
            g.setColor(colorOf(255, 255, 255, 220))
        else
            g.setColor(colorOf(0, 0, 0, 220))
        g.drawShape(rubberband.rubberBandScreen!!)
    }

    companion object {
        private const val rubberbandStroke = 1.0
    }
}
