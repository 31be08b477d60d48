/*
 * Adapts the library's graphics interface to a JavaFX GraphicsContext by forwarding each call to
 * the context. Setting color sets fill and stroke together, so outlines and fills share one paint.
 * Shapes are copied segment by segment into the context's current path by drawPath, and then draw
 * strokes that path or fill fills it. Text is measured by laying out a Text node in the context's
 * font, and angles given in radians are turned into degrees.
 */
package org.jallarex.canvas

import javafx.geometry.VPos
import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.scene.text.Text
import org.jallarex.color.colorOf
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.PathIterator
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.graphics.AbstractIGraphics
import org.jallarex.graphics.IGraphics

/**
 * Graphics fit to Canvas
 *
 */
class JavaFXIGraphics(val context: GraphicsContext) :
    AbstractIGraphics() {
    companion object {
        /**
         * Widens each element into a new array of the same length; an empty input gives an empty
         * array.
         */
        private fun convertFloatsToDoubles(input: FloatArray): DoubleArray {
            val output = DoubleArray(input.size)
            val length = input.size
            for (i in 0 until length) {
                output[i] = input[i].toDouble()
            }

            return output
        }
    }

    override var lineWidth: Double
        get() = context.lineWidth
        set(lineWidth) {
            context.lineWidth = lineWidth
        }

    override fun setLineDash(dashPattern: FloatArray?) {
        // A null pattern clears the dashes; each float is widened to double for JavaFX.
        context.setLineDashes(*if (dashPattern != null) convertFloatsToDoubles(dashPattern) else DoubleArray(0))
    }

    /**
     * Reading returns only the fill, which the setter always keeps equal to the stroke.
     */
    override var color: Color
        get() = colorOf(context.fill as Color)
        set(color) {
            context.fill = color
            context.stroke = color
        }

    /**
     * Applies to everything drawn on this context afterwards.
     */
    override fun setGlobalAlpha(alpha: Double) {
        context.globalAlpha = alpha
    }

    /**
     * The path has to be built first because stroke acts on the context's current path; fill below
     * works the same way.
     */
    override fun draw(geometry: Shape) {
        if (context != null) {
            val g = context
            drawPath(geometry)
            g.stroke()
        }
    }


    override fun fill(geometry: Shape) {
        if (context != null) {
            val g = context
            drawPath(geometry)
            g.fill()
        }
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        context.strokeLine(x1.toDouble(), y1.toDouble(), x2.toDouble(), y2.toDouble())
    }

    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        context.strokeLine(x1, y1, x2, y2)
    }

    /**
     * Only adds a rectangle to the current path; nothing is drawn until stroke or fill is called.
     */
    fun drawRectangle(rectangle: Rectangle2D) {
        context.rect(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
    }

    override fun fillRectangle2D(rectangle: Rectangle2D) {
        context.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
    }

    override fun fillCircle(rectangle: Rectangle2D) {
        context.fillOval(rectangle.x, rectangle.y, rectangle.width, rectangle.height)
    }

    /**
     * beginPath drops segments left from earlier shapes. coords is reused for every segment:
     * moveTo and lineTo read one point, quadTo two points and cubicTo all three. For example, a
     * square yields one move, three lines and a close. An unknown segment code throws
     * RuntimeException and leaves the path partly built.
     */
    fun drawPath(path: Shape) {
        val g = context
        val iterator = path.getPathIterator()
        val coords = DoubleArray(6)

        g.beginPath()
        while (!iterator.isDone()) {
            val segment = iterator.currentSegment(coords)

            when (segment) {
                PathIterator.SEG_MOVETO -> g.moveTo(coords[0], coords[1])
                PathIterator.SEG_LINETO -> g.lineTo(coords[0], coords[1])
                PathIterator.SEG_QUADTO -> g.quadraticCurveTo(coords[0], coords[1], coords[2], coords[3])
                PathIterator.SEG_CUBICTO -> g.bezierCurveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5])
                PathIterator.SEG_CLOSE -> g.closePath()
                else -> throw RuntimeException("Unknown Segment $segment")
            }

            iterator.next()
        }
    }

    /**
     * Null matches none of the constants, so it reaches the else branch and throws
     * IllegalArgumentException.
     */
    override fun setTextBaseline(baseline: IGraphics.TextBaseline?) {
        when (baseline) {
            IGraphics.TextBaseline.Top -> context.textBaseline = VPos.TOP
            IGraphics.TextBaseline.Bottom -> context.textBaseline = VPos.BOTTOM
            IGraphics.TextBaseline.Middle -> context.textBaseline = VPos.CENTER
            IGraphics.TextBaseline.Alphabetic -> context.textBaseline = VPos.BASELINE
            IGraphics.TextBaseline.Hanging -> throw UnsupportedOperationException()
            IGraphics.TextBaseline.Ideographic -> throw UnsupportedOperationException()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * A null font throws NullPointerException at the !! before the context is changed.
     */
    override fun setFont(font: Font?) {
        context.font = font!!
    }

    /**
     * The bounds are in the Text node's own coordinates, not at any drawing position, so minY is
     * relative to the text origin rather than to where the string is drawn.
     */
    override fun getStringBounds(text: String): Rectangle2D {
        val t = Text(text)
        t.font = context.font
        val stringBounds = t.layoutBounds
        return Rectangle2D.Double(stringBounds.minX, stringBounds.minY, stringBounds.width, stringBounds.height)
    }

    /**
     * A new metrics object is built on every read, and it reports whatever font the context has
     * when it is queried.
     */
    override val fontMetrics: CPFontMetrics
        get() = JavaFXFontMetrics(context)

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
     * Uses the font's point size instead of measured glyph bounds.
     */
    override val ascent: Double
        get() = context.font.size

    override val descent: Double
        get() = 0.0

    override fun translate(x: Int, y: Int) {
        context.translate(x.toDouble(), y.toDouble())
    }

    /**
     * theta is in radians and JavaFX rotates in degrees; for example, PI/2 becomes 90.
     */
    override fun rotate(theta: Double) {
        context.rotate(Math.toDegrees(theta))
    }

    override fun beginPath() {
        context.beginPath()
    }

    override fun moveTo(x: Double, y: Double) {
        context.moveTo(x, y)
    }

    override fun lineTo(x: Double, y: Double) {
        context.lineTo(x, y)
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
}
