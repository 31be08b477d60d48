package org.jallarex.canvas

import javafx.geometry.VPos
import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color
import javafx.scene.text.Text
import org.jallarex.color.colorOf
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.graphics.AbstractIGraphics
import org.jallarex.graphics.IGraphics

/**
 * Draws straight onto the wrapped JavaFX GraphicsContext, so its current fill, stroke, font,
 * transform and path are shared with any other user of the same context.
 */
class JavaFXIGraphics(val context: GraphicsContext) : AbstractIGraphics() {
    override var lineWidth: Double
        get() {
            return context.lineWidth
        }
        set(value) {
            context.lineWidth = value
        }

    /**
     * A null pattern throws from the !! assertion; GraphicsContext takes dashes as doubles, hence
     * the conversion.
     */
    override fun setLineDash(dashPattern: FloatArray?) {
        context.setLineDashes(*dashPattern!!.toDoubleArray())
    }

    override var color: org.jallarex.color.Color
        get() {
            // Only fill is read back, and it must be a JavaFX Color or the cast throws.
            return colorOf(context.fill as Color)
        }
        set(value) {
            // Fill and stroke are both set so that draw and fill render in the same color.
            context.fill = value
            context.stroke = value
        }

    override fun setGlobalAlpha(alpha: Double) {
        context.globalAlpha = alpha
    }

    override fun draw(geometry: Shape) {
        if(context != null) {
            drawPath(geometry)
            context.stroke()
        }
    }

    override fun fill(geometry: Shape) {

        if(context != null) {
            drawPath(geometry)
            context.fill()
        }
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        context.strokeLine(x1.toDouble(),y1.toDouble(),x2.toDouble(),y2.toDouble())
    }

    override fun drawLine(x1: kotlin.Double, y1: kotlin.Double, x2: kotlin.Double, y2: kotlin.Double) {
        context.strokeLine(x1, y1, x2, y2)
    }

    fun drawRectangle(rectangle: Rectangle2D) {
        context.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
    }

    override fun fillRectangle2D(rectangle: Rectangle2D) {
        context.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    override fun fillCircle(rectangle: Rectangle2D) {
        context.fillOval(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
    }

    /**
     * Starts a new path and only traces it; callers stroke or fill afterwards. Segment codes 0 to
     * 4 are move, line, quadratic, cubic and close, and any other code throws.
     */
    fun drawPath(path: Shape) {
        val pi: org.jallarex.geom.PathIterator = path.getPathIterator()
        // Six slots hold the three points of a cubic segment; a quadratic segment reads only the
        // first four.
        val coords = DoubleArray(6)

        context.beginPath()

        while (!pi.isDone) {
            when (val segment: Int = pi.currentSegment(coords)) {
                0 -> context.moveTo(coords[0], coords[1])
                1 -> context.lineTo(coords[0], coords[1])
                2 -> context.quadraticCurveTo(coords[0], coords[1], coords[2], coords[3])
                3 -> context.bezierCurveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5])
                4 -> context.closePath()
                else -> throw RuntimeException("Unknown Segment $segment")
            }
            pi.next()
        }
    }

    override fun setTextBaseline(baseline: IGraphics.TextBaseline?) {
        when(baseline) {
            IGraphics.TextBaseline.Top -> context.textBaseline = VPos.TOP
            IGraphics.TextBaseline.Bottom -> context.textBaseline = VPos.BOTTOM
            IGraphics.TextBaseline.Middle -> context.textBaseline = VPos.CENTER
            IGraphics.TextBaseline.Alphabetic -> context.textBaseline = VPos.BASELINE
            // These two baselines have no VPos counterpart, so they are refused, and a null
            // baseline reaches the else branch.
            IGraphics.TextBaseline.Hanging -> throw UnsupportedOperationException()
            IGraphics.TextBaseline.Ideographic -> throw UnsupportedOperationException()
            else -> throw IllegalArgumentException()
        }
    }

    override fun setFont(font: org.jallarex.font.Font?) {
        context.font = font!!
    }

    /**
     * Measures a detached Text node set to the context's current font, so results follow the last
     * setFont call.
     */
    override fun getStringBounds(text: String): Rectangle2D {
        val n = Text(text)
        n.font = context.font
        val stringBounds = n.layoutBounds
        return Rectangle2D.Double(stringBounds.minX, stringBounds.minY, stringBounds.width, stringBounds.height)
    }

    override fun getFontMetrics(): CPFontMetrics {
        return JavaFXFontMetrics(context)
    }

    override fun drawString(text: String, x: Float, y: Float) {
        context.fillText(text, x.toDouble(), y.toDouble())
    }

    override fun getStringWidth(text: String): Float {
        return getStringBounds(text).width.toFloat()
    }

    override fun getStringHeight(text: String): Float {
        return getStringBounds(text).height.toFloat()
    }

    /**
     * Ascent is taken as the whole font size and descent as zero, so together they equal the font
     * size.
     */
    override fun getAscent(): Double {
        return context.font.size
    }

    override fun getDescent(): Double {
        return 0.0
    }

    override fun translate(x: Int, y: Int) {
        context.translate(x.toDouble(),y.toDouble())
    }

    override fun rotate(theta: Double) {
        // Takes radians but GraphicsContext.rotate expects degrees, e.g. PI/2 becomes 90.
        context.rotate(Math.toDegrees(theta))
    }

    override fun beginPath() {
        context.beginPath()
    }

    override fun moveTo(x: kotlin.Double, y: kotlin.Double) {
        context.moveTo(x,y)
    }

    override fun lineTo(x: kotlin.Double, y: kotlin.Double) {
        context.lineTo(x,y)
    }

    override fun closePath() {
        context.closePath()
    }

    override fun stroke() {
        context.stroke()
    }

    override fun fill() {
        context.fill()
    }

    companion object {
        private fun FloatArray.toDoubleArray(): DoubleArray {
            val output = DoubleArray(this.size)
            this.forEachIndexed { index, value ->
                output[index] = value.toDouble()
            }
            return output
        }
    }
}
