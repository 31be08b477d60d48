package org.jallarex.graphics

import org.jallarex.color.MkColor
import org.jallarex.geom.Shape

/**
 * The drawing surface of the Swing kit that drawings paint on: shapes, lines and a path that
 * [stroke] or [fill] paints with the current color.
 */
interface IGraphics {
    var lineWidth: Double

    /**
     * Lengths of the dashes and the gaps between them, in turn; null for a solid line.
     */
    fun setLineDash(dashPatern: FloatArray?)

    fun setGlobalAlpha(alpha: Double)

    var color: MkColor

    fun drawShape(shape: Shape)

    fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int)

    fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double)

    fun translate(x: Int, y: Int)

    /**
     * theta is in radians; it is applied on top of the current transform.
     */
    fun rotate(theta: Double)

    /**
     * Starts a new path, discarding the previous one.
     */
    fun beginPath()

    fun moveTo(x: Double, y: Double)

    fun lineTo(x: Double, y: Double)

    fun closePath()

    fun stroke()

    fun fill()
}
