package org.jallarex.graphics

import com.macrofocus.common.geom.PreferredSize
import com.macrofocus.common.math.convertDegreesToRadians
import com.macrofocus.common.math.isNaN
import javafx.scene.text.Font
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.Ellipse2D
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.RoundRectangle2D
import org.jallarex.geom.Shape
import org.jallarex.labeling.EnhancedLabel

/**
 * Base for IGraphics back ends that reduces shape calls to draw and fill, and supports one
 * hit-test pass bracketed by beginPick and endPick.
 */
abstract class AbstractIGraphics : IGraphics {
    protected var value: Any? = null
    protected var callback: ICallback<Any?>? = null

    override fun isThreadSafe() = false

    override fun paintLabel(l: EnhancedLabel, x: Int, y: Int, w: Int, h: Int) {
        TODO("Not yet implemented")
    }

    override fun sizeLabel(l: EnhancedLabel, w: Int, h: Int): PreferredSize {
        TODO("Not yet implemented")
    }

    override fun setLineDash(dashPatern: FloatArray?) {
        throw UnsupportedOperationException()
    }

    override fun drawShape(shape: Shape) {
        draw(shape)
    }

    override fun drawPoint(point: Point2D?) {}

    override fun fillCircle(rectangle: Rectangle2D) {
        fill(Ellipse2D.Double(rectangle.x, rectangle.y, rectangle.width, rectangle.height))
    }

    override fun fillRectangle2D(rectangle: Rectangle2D) {
        fill(rectangle)
    }

    override fun fillRectangle(x: Int, y: Int, width: Int, height: Int) {
        fill(Rectangle(x, y, width, height))
    }

    override fun drawRectange(x: Int, y: Int, width: Int, height: Int) {
        draw(Rectangle(x, y, width, height))
    }

    override fun fillShape(shape: Shape) {
        fill(shape)
    }

    override fun strokeRoundRect(
            x: Double, y: Double, width: Double, height: Double,
            arcWidth: Double, arcHeight: Double
    ) {
        draw(RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight))
    }

    override fun fillRoundRect(
            x: Double, y: Double, width: Double, height: Double,
            arcWidth: Double, arcHeight: Double
    ) {
        fill(RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight))
    }

    /**
     * Hit-tests before drawing, so a shape registers as picked even if the draw that follows
     * throws.
     */
    fun <T> pickDraw(geometry: Shape, point: Point2D?, value: T, callback: ICallback<T>) {
        pick(geometry, point, value, callback)
        draw(geometry)
    }

    fun <T> pickFill(geometry: Shape, point: Point2D?, value: T, callback: ICallback<T>) {
        pick(geometry, point, value, callback)
        fill(geometry)
    }

    /**
     * Later matching shapes overwrite earlier ones, so the last shape painted under the point wins
     * when endPick fires.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> pick(geometry: Shape, point: Point2D?, value: T, callback: ICallback<T>) {
        // A null point turns picking off; the shape is still drawn or filled by the caller.
        if (point != null) {
            if (geometry.contains(point)) {
                this.value = value
                this.callback = callback as ICallback<Any?>
            }
        }
    }

    protected abstract fun draw(geometry: Shape)
    protected abstract fun fill(geometry: Shape)

    /**
     * Must be called before a paint pass so a pick from the previous pass cannot fire again.
     */
    override fun beginPick() {
        value = null
        callback = null
    }

    /**
     * Fires at most once per pass and only when some shape contained the point; the stored value
     * may itself be null.
     */
    override fun endPick() {
        if (callback != null) callback!!.callingBack(value)
    }

    override fun setTextBaseline(baseline: IGraphics.TextBaseline?) {}

    override fun setFont(font: Font?) {
         throw UnsupportedOperationException("Not implemented")
    }

    override fun getStringBounds(text: String): Rectangle2D {
        throw UnsupportedOperationException("Not implemented")
    }

    override fun getStringWidth(text: String): Float {
        throw UnsupportedOperationException("Not implemented")
    }

    override fun getStringHeight(text: String): Float {
        throw UnsupportedOperationException("Not implemented")
    }

    override fun drawString(text: String, x: Float, y: Float) {
        throw UnsupportedOperationException("Not implemented")
    }

    /**
     * Sets each character along an arc around the centre and then undoes the rotation and
     * translation, so the caller's transform is left as it was; the centre is truncated to whole
     * units.
     */
    override fun drawCircularString(
            text: String, centerX: Float, centerY: Float,
            radius: Float, startAngle: Float, extent: Float
    ) {
        val clockwise = 1
        val inwardFacing = true
        val kerning = 0
        translate(centerX.toInt(), centerY.toInt())
        // rotated totals every rotation applied so the single rotate(-rotated) at the end returns
        // to the start orientation.
        var rotated =
            convertDegreesToRadians(
                normalizeDegrees(startAngle.toDouble())
            )
        rotate(rotated)
        val textHeight = getStringHeight(text)
        val length = text.length
        for (i in 0 until length) {
            val element = text[i]
            val string = element.toString()
            val charWidth = getStringWidth(string)
            // Half the character's width as an arc angle on the inner radius: a 10 wide glyph on
            // radius 60 with height 10 turns by 5 / 50 = 0.1 radians before it is drawn.
            val theta1 = charWidth / 2 / (radius - textHeight) * clockwise
            rotate(theta1.toDouble())
            rotated += theta1
            drawString(
                string,
                0f,
                1 * (0 - radius + textHeight / 2)
            )
            // The second half-turn moves past the glyph, so consecutive characters are spaced by
            // their full width.
            val theta2 = (charWidth / 2 + kerning) / (radius - textHeight) * clockwise
            rotate(theta2.toDouble())
            rotated += theta2
        }
        rotate(-rotated)
        translate((-centerX).toInt(), (-centerY).toInt())
    }

    override fun getAscent(): Double {return 0.0}

    override fun getDescent(): Double {return 0.0}

    override fun getFontMetrics(): CPFontMetrics? {
        TODO("Not yet implemented")
    }

    companion object {
        /**
         * Maps an angle into (-180, 180]: 270 becomes -90 and -180 becomes 180; values beyond 540
         * in magnitude fall back to IEEEremainder.
         */
        fun normalizeDegrees(angle: Double): Double {
            var angle = angle
            if (angle > 180.0) {
                if (angle <= 540.0) {
                    angle -= 360.0
                } else {
                    angle = IEEEremainder(angle, 360.0)
                    if (angle == -180.0) {
                        angle = 180.0
                    }
                }
            } else if (angle <= -180.0) {
                if (angle > -540.0) {
                    angle += 360.0
                } else {
                    angle = IEEEremainder(angle, 360.0)
                    if (angle == -180.0) {
                        angle = 180.0
                    }
                }
            }
            return angle
        }
        /**
         * Remainder rounded toward the nearest multiple of f2, giving a result of magnitude at
         * most f2 / 2: 700 with 360 gives -20.
         */
        fun IEEEremainder(f1: Double, f2: Double): Double {
            val r = Math.abs(f1 % f2)
            // NaN passes through unchanged, and a remainder at exactly half of f2 is kept
            // positive.
            return if (r.isNaN() || r == f2 || r <= Math.abs(f2) / 2.0) {
                r
            } else {
                Math.signum(f1) * (r - f2)
            }
        }
    }
}
