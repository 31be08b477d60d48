package org.jallarex.graphics

import com.macrofocus.common.geom.PreferredSize
import org.jetbrains.skia.Font
import org.jallarex.color.MkColor
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.labeling.EnhancedLabel

/**
 * Drawing surface abstraction; path calls build a shape that stroke or fill then paints with the
 * current color.
 */
interface IGraphics {

    fun paintLabel(l: EnhancedLabel, x: Int, y: Int, w: Int, h: Int)

    fun sizeLabel(l: EnhancedLabel, w: Int, h: Int): PreferredSize

    /**
     * Tells callers whether this surface may be used from more than one thread.
     */
    val isThreadSafe: Boolean

    /**
     * Call before drawing to pick up picking.
     */
    fun beginPick()

    fun getLineWidth(): Double

    /**
     * Set the width of the line
     * @param lineWidth double value for the width of the line
     */
    fun setLineWidth(lineWidth: Double)

    /**
     * Set the patern of the dash
     * @param dashPatern float array with dash patern
     */
    fun setLineDash(dashPatern: FloatArray?)

    fun setGlobalAlpha(alpha: Double)

    /**
     * Returns the color that later draw and fill calls use.
     */
    fun getColor(): MkColor

    fun setColor(color: MkColor)

    /**
     * Draw the specified shape
     * @param shape Shape object
     */
    fun drawShape(shape: Shape)

    /**
     * Draw a simple point in the given location
     * @param point Point object
     */
    fun drawPoint(point: Point2D?)

    /**
     * Draw a simple line with specified start and end co-ordinates
     * @param x1 int value for X-axis start point
     * @param y1 int value for Y-axis start point
     * @param x2 int value for X-axis end point
     * @param y2 int value for Y-axis end point
     */
    fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int)

    /**
     * Same as the Int overload, but with fractional coordinates.
     */
    fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double)

    /**
     * Fill the circle given a bounding box.
     * @param rectangle
     */
    fun fillCircle(rectangle: Rectangle2D)

    /**
     * Fill the rectangle given a bounding box.
     * @param rectangle
     */
    fun fillRectangle2D(rectangle: Rectangle2D)

    /**
     * Fills a rectangle of the specified width and height at the given position.
     * @param x1  the x-axis position
     * @param y1  the y-axis position
     * @param x2  the width of the rectangle
     * @param y2  the height of the rectangle
     */
    fun fillRectangle(x1: Int, y1: Int, x2: Int, y2: Int)

    /**
     * Draw rectangle of the specified width and height at the given position.
     * @param x1  the x-axis position
     * @param y1  the y-axis position
     * @param x2  the width of the rectangle
     * @param y2  the height of the rectangle
     */
    fun drawRectange(x1: Int, y1: Int, x2: Int, y2: Int)

    /**
     * Draws a rounded rectangle with the specified width and height at the given position.
     * @param x  the x-axis position
     * @param y  the y-axis position
     * @param width  the width of the rectangle
     * @param height  the height of the rectangle
     * @param arcWidth  the width of the arc
     * @param arcHeight  the height of the arc
     */
    fun strokeRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

    /**
     * Fills a rounded rectangle with the specified width and height at the given position.
     * @param x  the x-axis position
     * @param y  the y-axis position
     * @param width  the width of the rectangle
     * @param height  the height of the rectangle
     * @param arcWidth  the width of the arc
     * @param arcHeight  the height of the arc
     */
    fun fillRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

    /**
     * Fill the specified shape
     * @param shape Shape object
     */
    fun fillShape(shape: Shape)

    /**
     * Call after drawing to pick up picking.
     */
    fun endPick()

    /**
     * Sets which point of the text the drawString y coordinate refers to.
     */
    fun setTextBaseline(baseline: TextBaseline?)

    /**
     * A null font may be passed; implementations decide how they handle it.
     */
    fun setFont(font: Font?)

    /**
     * Measures text with the current font.
     */
    fun getStringBounds(text: String): Rectangle2D

    fun getStringWidth(text: String): Float

    fun getStringHeight(text: String): Float

    fun getAscent(): Double

    fun getDescent(): Double

    /**
     * Nullable because a surface may have no metrics available.
     */
    fun getFontMetrics(): CPFontMetrics?

    /**
     * Draw text with specified X and Y co-ordinates
     * @param text java.lang.String object of text to be Drawn
     * @param x float value for X co-ordinate
     * @param y float value for Y co-ordinate
     */
    fun drawString(text: String, x: Float, y: Float)

    /**
     * Draws text along an arc of the circle from startAngle across extent.
     */
    fun drawCircularString(text: String, centerX: Float, centerY: Float, radius: Float, startAngle: Float, extent: Float)

    fun translate(x: Int, y: Int)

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

    /**
     * Vertical anchor for text placement, named after the HTML canvas baselines.
     */
    enum class TextBaseline {
        Top,
        Bottom,
        Middle,
        Alphabetic,
        Ideographic,
        Hanging
    }
}
