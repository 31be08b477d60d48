/*
 * Adapts the jallarex IGraphics drawing contract to a JavaFX canvas GraphicsContext, so shared
 * rendering code can paint labels, shapes, lines and text on it. Calls go straight to the context,
 * which keeps the state: fill, stroke, font, baseline, line width and transform. Shapes are turned
 * into a context path by drawPath and then stroked or filled. Text size comes from a JavaFX Text
 * node given the right font: one cached node is reused on the FX thread, and other threads get a
 * fresh one. paintLabel wraps its changes in save/restore so the label's font and colors do not
 * carry over to later calls.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.geom.PreferredSize
import javafx.application.Platform
import javafx.geometry.Bounds
import javafx.geometry.VPos
import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.scene.text.Text
import javafx.scene.text.TextAlignment
import javax.swing.SwingConstants
import org.jallarex.color.colorOf
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.PathIterator
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.graphics.AbstractIGraphics
import org.jallarex.graphics.IGraphics
import org.jallarex.labeling.EnhancedLabel

class JavaFXIGraphics(val context: GraphicsContext) : AbstractIGraphics() {
    /**
     * Cached measuring node for computeStringBounds, created on first use on the FX thread and
     * then reused.
     */
    protected var text: Text? = null

    override fun paintLabel(l: EnhancedLabel, x: Int, y: Int, w: Int, h: Int) {
        // Paired with restore on both exits below, so the alignment, baseline, font and fill set
        // for the label are undone.
        context.save()
        if (l.isOpaque) {
            context.fill = l.background!!
            context.fillRect(x.toDouble(), y.toDouble(), w.toDouble(), h.toDouble())
        }
        val text = l.text
        if (text != null) {
            context.textBaseline = VPos.TOP
            context.font = l.font!!
            context.fill = l.foreground!!
            // If even the first minimumCharactersToDisplay characters do not fit between the
            // insets, the label draws no text at all, though an opaque background is already
            // painted. Example: limit 3, text "Hello", "Hel" measures 20 and the inner width is
            // 15, so the method returns.
            if (l.minimumCharactersToDisplay != null && text.length > l.minimumCharactersToDisplay!!) {
                val text = text.substring(0, l.minimumCharactersToDisplay!!)
                val bounds = computeStringBounds(text, l.font!!)
                if (bounds.width > w - l.insetLeft - l.insetRight) {
                    // The early return must restore too, or the save above would be left
                    // unbalanced.
                    context.restore()
                    return
                }
            }
            // Only these alignment values draw text; any other value leaves the label with just
            // its background.
            when (l.horizontalAlignment) {
                SwingConstants.LEFT, SwingConstants.LEADING -> {
                    context.textAlign = TextAlignment.LEFT
                    context.fillText(text, (x + l.insetLeft).toDouble(), (y + l.insetTop).toDouble())
                }
                SwingConstants.RIGHT, SwingConstants.TRAILING -> {
                    context.textAlign = TextAlignment.RIGHT
                    context.fillText(text, (x + w - l.insetRight).toDouble(), (y + l.insetTop).toDouble())
                }
                // Centering is done by hand with left alignment. With w=100, insets 5 and 5 and
                // text width 40, deltaX is (90-40)/2=25, so the text starts at x+30. Text wider
                // than the inner width is clamped to deltaX 0 and starts at the left inset.
                SwingConstants.CENTER -> {
                    context.textAlign = TextAlignment.LEFT
                    val bounds = computeStringBounds(l.text, l.font!!)
                    val deltaX = Math.max(
                            0.0,
                            (w - l.insetLeft - l.insetRight - bounds.width) / 2
                    )
                    context.fillText(text, x + deltaX + l.insetLeft, (y + l.insetTop).toDouble())
                }
            }
        }
        context.restore()
    }

    /**
     * Sizes are measured again on each property access from the label's text and font, and w and h
     * are not used. The minimum width is 0, the maximum is unbounded, and sizes are truncated to
     * whole pixels.
     */
    override fun sizeLabel(l: EnhancedLabel, w: Int, h: Int): PreferredSize {
        return object : PreferredSize {
            override val preferredHeight: Double
                get() = computeStringBounds(l.text, l.font!!).height

            override val preferredSize: Dimension
                get() {
                    val stringBounds: Bounds = computeStringBounds(l.text, l.font!!)
                    return Dimension(stringBounds.width.toInt(), stringBounds.height.toInt())
                }

            override val minimumSize: Dimension
                get() = Dimension(0, preferredHeight.toInt())

            override val maximumSize: Dimension
                get() = Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE)
        }
    }

    /**
     * Measures with boundsInLocal, while getStringBounds uses layoutBounds, so the two can report
     * different sizes for the same string.
     */
    fun computeStringBounds(s: String?, myFont: Font?): Bounds {
        // Reuse the cached Text node only on the FX thread
        val text = if (Platform.isFxApplicationThread()) {
            if (this.text == null) {
                this.text = Text(s)
                this.text
            } else {
                this.text!!.text = s
                this.text
            }
        } else {
            // Off the FX thread a new node is built for every call, so the shared field is only
            // touched from the FX thread.
            Text(s)
        }
        text!!.font = myFont
        return text.boundsInLocal
    }

    override var lineWidth: Double
        get() = context.lineWidth
        set(lineWidth) {
            context.lineWidth = lineWidth
        }

    override fun setLineDash(dashPattern: FloatArray?) {
        // A null pattern clears the dashes, so lines are solid again.
        context.setLineDashes(*convertFloatsToDoubles(dashPattern) ?: DoubleArray(0))
    }

    /**
     * Setting sets both fill and stroke so later fill and draw calls use the same color.
     */
    override var color: Color
        get() = colorOf(context.fill as Color)
        set(color) {
            context.fill = color
            context.stroke = color
        }

    override fun setGlobalAlpha(alpha: Double) {
        context.globalAlpha = alpha
    }

    /**
     * drawPath starts a new path, so any path built earlier through beginPath/lineTo is discarded
     * before the stroke.
     */
    override fun draw(geometry: Shape) {
        context?.apply {
            drawPath(geometry)
            stroke()
        }
    }

    override fun fill(geometry: Shape) {
        context?.apply {
            drawPath(geometry)
            fill()
        }
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        context.strokeLine(x1.toDouble(), y1.toDouble(), x2.toDouble(), y2.toDouble())
    }

    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        context.strokeLine(x1, y1, x2, y2)
    }

    /**
     * Only adds the rectangle to the current path; nothing appears until stroke or fill is called.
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

    fun drawPath(path: Shape) {
        val pathIterator = path.getPathIterator()
        // One buffer serves every segment: move and line segments use the first 2 values,
        // quadratic segments use 4 and cubic segments use 6.
        val segments = DoubleArray(6)
        context.beginPath()
        while (!pathIterator.isDone()) {
            val segment = pathIterator.currentSegment(segments)
            when (segment) {
                PathIterator.SEG_MOVETO -> context.moveTo(segments[0], segments[1])
                PathIterator.SEG_LINETO -> context.lineTo(segments[0], segments[1])
                PathIterator.SEG_QUADTO -> context.quadraticCurveTo(
                        segments[0],
                        segments[1],
                        segments[2],
                        segments[3]
                )
                PathIterator.SEG_CUBICTO -> context.bezierCurveTo(
                        segments[0],
                        segments[1],
                        segments[2],
                        segments[3],
                        segments[4],
                        segments[5]
                )
                PathIterator.SEG_CLOSE -> context.closePath()
                else -> throw RuntimeException("Unknown Segment " + segment)
            }
            pathIterator.next()
        }
    }

    /**
     * Null falls to the else branch and throws IllegalArgumentException; Hanging and Ideographic
     * have no VPos counterpart here.
     */
    override fun setTextBaseline(baseline: IGraphics.TextBaseline?) {
        when (baseline) {
            IGraphics.TextBaseline.Middle -> context.textBaseline = VPos.CENTER
            IGraphics.TextBaseline.Top -> context.textBaseline = VPos.TOP
            IGraphics.TextBaseline.Bottom -> context.textBaseline = VPos.BOTTOM
            IGraphics.TextBaseline.Alphabetic -> context.textBaseline = VPos.BASELINE
            IGraphics.TextBaseline.Hanging -> throw UnsupportedOperationException()
            IGraphics.TextBaseline.Ideographic -> throw UnsupportedOperationException()
            else -> throw IllegalArgumentException()
        }
    }

    override fun setFont(font: Font?) {
        context.font = font!!
    }

    /**
     * Measures with the context's current font, so setFont must come first for the result to match
     * what drawString paints.
     */
    override fun getStringBounds(text: String): Rectangle2D {
        val t = Text(text)
        t.font = context.font
        val stringBounds = t.layoutBounds
        return Rectangle2D.Double(stringBounds.minX, stringBounds.minY, stringBounds.width, stringBounds.height)
    }

    /**
     * A new metrics object is created on each access, bound to this context.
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
     * Reports the whole font size as the ascent and zero as the descent, so ascent plus descent
     * equals the point size.
     */
    override val ascent: Double
        get() = context.font.size

    override val descent: Double
        get() = 0.0

    override fun translate(x: Int, y: Int) {
        context.translate(x.toDouble(), y.toDouble())
    }

    override fun rotate(theta: Double) {
        // GraphicsContext.rotate takes degrees, so radians are converted: PI/2 becomes 90.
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

    companion object {
        /**
         * Null stays null, so setLineDash can fall back to an empty pattern; an empty array gives
         * an empty array.
         */
        private fun convertFloatsToDoubles(input: FloatArray?): DoubleArray? {
            if (input == null) {
                return null
            }
            val output = DoubleArray(input.size)
            for (i in input.indices) {
                output[i] = input[i].toDouble()
            }
            return output
        }
    }
}
