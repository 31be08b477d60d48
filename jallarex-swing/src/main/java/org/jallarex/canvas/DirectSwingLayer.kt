/*
 * Paints an IDrawing straight onto a Swing Graphics2D. The host calls prepare with the pixel size,
 * then render on each paint, and render skips inactive drawings. The shared draw routine sets the
 * hints, color and composite, hands SwingIGraphics and the visible region to the drawing, then
 * restores the hints, color and composite it found.
 */
package org.jallarex.canvas

import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Composite
import java.awt.Graphics2D
import java.awt.RenderingHints

import org.jallarex.graphics.IDrawing
import org.jallarex.graphics.SwingIGraphics

class DirectSwingLayer @JvmOverloads constructor(private val iDrawing: IDrawing, private val color: Color? = null) : SwingLayer {

    /**
     * Set by prepare and 0 until then, so render before prepare passes a 0 by 0 area.
     */
    private var width = 0.0
    private var height = 0.0

    override fun prepare(width: Int, height: Int) {
        this.width = width.toDouble()
        this.height = height.toDouble()
    }

    override fun render(g: Graphics2D) {
        if (iDrawing.isActive) {
            draw(g, iDrawing, width, height, true, null, color, null)
        }
    }

    companion object {
        fun draw(g: Graphics2D, iDrawing: IDrawing, width: Double, height: Double, antialiasing: Boolean, paletteProvider: PaletteProvider?,
                 color: Color?, composite: Composite?) {
            var drawColor = color
            val oldComposite = g.composite
            val hints = g.renderingHints
            if (antialiasing) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE)
            }
            val oldColor = g.color
            // Only when no explicit color is given, the palette ends at 0.0 and 1.0 are compared
            // by red channel scaled to 0..1, and the end at 1.0 becomes the draw color.
            if (drawColor == null && paletteProvider != null) {
                val c1 = paletteProvider.palette.getColor(0.0)
                val c2 = paletteProvider.palette.getColor(1.0)
                val c0 = c1.red / 255f
                val c = c2.red / 255f
                if (c > c0) {
                    drawColor = c2

                    if (composite == null) {
                        // Example: reds 51 and 204 give c0 0.2, c 0.8, alpha 0.25.
                        val alpha = if (c > 0) c0 / c else 0f
                        assert(alpha >= 0 && alpha <= 1) { "alpha value of $alpha out of range" }
                        g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)
                    }
                } else {
                    drawColor = c2

                    if (composite == null) {
                        // Here c <= c0, so reds 204 and 51 give (1 - 0.8) / (1 - 0.2) = 0.25, and
                        // equal ends below 1 give 1.
                        val alpha = if (c < 1) (1f - c0) / (1f - c) else 0f
                        assert(alpha >= 0 && alpha <= 1) { "alpha value of $alpha out of range ${1f - c0}/${1f - c}" }
                        g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)
                    }
                }

            }
            if (drawColor != null) {
                g.color = drawColor
            }

            // An explicit composite replaces any palette-derived alpha.
            if (composite != null) {
                g.composite = composite
            }

            val bounds = g.clipBounds
            // With no clip, the whole prepared area counts as visible, truncated to whole pixels.
            val visibleRegion = if (bounds != null) {
                org.jallarex.geom.Rectangle(bounds.x, bounds.y, bounds.width, bounds.height)
            } else {
                org.jallarex.geom.Rectangle(0, 0, width.toInt(), height.toInt())
            }
            iDrawing.draw(SwingIGraphics(g), null, width, height, visibleRegion)
            g.setRenderingHints(hints)
            g.color = oldColor
            g.composite = oldComposite
        }
    }
}
