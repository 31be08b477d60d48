package org.jallarex.graphics

import javafx.scene.text.Font
import org.jallarex.color.MkColor
import org.jallarex.text.CPTextMetrics

/**
 * The drawing calls of a 2D graphics context, as a [org.jallarex.canvas.GraphicsContextDrawing]
 * makes them; angles are in degrees.
 */
interface GraphicsContext2D {
    fun getTextMetrics(text: String): CPTextMetrics

    /**
     * Fills the rectangle with a linear gradient from [color1] to [color2], top to bottom when
     * [isVertical], left to right otherwise.
     */
    fun drawGradient(color1: MkColor, color2: MkColor, x: Double, y: Double, w: Double, h: Double, isVertical: Boolean)

    /**
     * Each save must be paired with a restore, which brings back the state saved last.
     */
    fun save()
    fun restore()

    fun translate(x: Double, y: Double)
    fun scale(x: Double, y: Double)
    fun rotate(degrees: Double)
    /**
     * transform adds to the current transform; setTransform replaces it.
     */
    fun transform(mxx: Double, myx: Double, mxy: Double, myy: Double, mxt: Double, myt: Double)
    fun setTransform(mxx: Double, myx: Double, mxy: Double, myy: Double, mxt: Double, myt: Double)

    fun setGlobalAlpha(alpha: Double)
    fun setFill(p: MkColor)
    fun setStroke(p: MkColor)
    fun setLineWidth(lw: Double)
    fun setFont(f: Font)

    /**
     * Drawn with the current fill and font.
     */
    fun fillText(text: String, x: Double, y: Double)

    /**
     * beginPath starts a new path that the following calls extend and that fill, stroke and clip
     * then use.
     */
    fun beginPath()
    fun moveTo(x0: Double, y0: Double)
    fun lineTo(x1: Double, y1: Double)
    fun quadraticCurveTo(xc: Double, yc: Double, x1: Double, y1: Double)
    fun bezierCurveTo(xc1: Double, yc1: Double, xc2: Double, yc2: Double, x1: Double, y1: Double)
    fun rect(x: Double, y: Double, w: Double, h: Double)
    fun closePath()
    fun fill()
    fun stroke()
    fun clip()

    fun fillRect(x: Double, y: Double, w: Double, h: Double)
    fun strokeRect(x: Double, y: Double, w: Double, h: Double)
    fun strokeLine(x1: Double, y1: Double, x2: Double, y2: Double)
}
