/*
 * Draws onto a Compose DrawScope through the IGraphics calls, keeping the current color, font,
 * text baseline and path as mutable fields that later calls read. Shape and line calls convert
 * their coordinates to floats and draw with the current color, so setColor must run before any of
 * them. Paths are built in order: beginPath, then moveTo, lineTo and closePath, then stroke or
 * fill. Labels use neither the current color nor the current font for their text: paintLabel draws
 * on the underlying Skia canvas with the label's own font, foreground, insets and alignment,
 * clipped to the label box.
 */
package org.jallarex.graphics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.geom.PreferredSize
import org.jetbrains.skia.Font
import org.jetbrains.skia.Rect
import org.jetbrains.skia.TextLine
import org.jallarex.color.MkColor
import org.jallarex.color.getUAlpha
import org.jallarex.color.getUBlue
import org.jallarex.color.getUGreen
import org.jallarex.color.getURed
import org.jallarex.font.CPFontFactory
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.labeling.EnhancedLabel
import javax.swing.SwingConstants

/**
 * When context is null, paintLabel skips its text step, while the shape, line and path calls
 * require a non-null context.
 */
class ComposeIGraphics(val context: DrawScope?) : AbstractIGraphics() {

    private var baseline: IGraphics.TextBaseline = IGraphics.TextBaseline.Alphabetic
    /**
     * Created by beginPath, extended by moveTo, lineTo and closePath, and read by stroke and fill;
     * it is not cleared after drawing, so one path can be both stroked and filled.
     */
    private var path: Path? = null;
    /**
     * Null until setColor runs; every shape call dereferences it, and paintLabel swaps it
     * temporarily to fill the label background.
     */
    private var color : MkColor?  = null
    /**
     * Starts as the CPFontFactory default font and is replaced by setFont.
     */
    private var font : Font? = CPFontFactory.getInstance().createDefaultFont()

    /**
     * Uses the label's own font and foreground for the text and its minimum-prefix check.
     */
    override fun paintLabel(l: EnhancedLabel, x: Int, y: Int, w: Int, h: Int) {
        // The label foreground must be non-null; each channel is masked to its low 8 bits so
        // setARGB receives values in 0..255.
        val textPaint = androidx.compose.ui.graphics.Paint()
            .apply {
                this.asFrameworkPaint().apply {
                    this.isAntiAlias = true
                    l.foreground!!.apply {
                        setARGB(
                            this.getUAlpha().toInt() and 0xFF,
                            this.getURed().toInt() and 0xFF,
                            this.getUGreen().toInt() and 0xFF,
                            this.getUBlue().toInt() and 0xFF
                        )
                    }
                }
            }.asFrameworkPaint()

        // The background is filled in the label's background color, then the drawing color is
        // restored for later shape calls.
        if (l.isOpaque) {
            // fillRectangle reads the shared color field, so the background color is swapped in
            // and the previous value is put back afterwards.
            val previous = color
            color = l.background!!;
            fillRectangle(x, y, w, h)
            color = previous
        }

        context?.apply {
            this.drawContext.canvas.nativeCanvas.apply{

                val text = l.text
                if (text != null) {
                    // save is paired with restore on both the early return and the normal path, so
                    // the clip set below does not carry over to later canvas drawing.
                    save()

                    // A null minimum skips this check, as does text no longer than the minimum.
                    l.minimumCharactersToDisplay?.apply {
                        if (text.length > this) {
                            // Skip the label when even the minimum prefix does not fit
                            val s = text.substring(0, this)
                            // Example: w=100 with insets 5 and 5 leaves 90; a prefix 95 wide skips
                            // the label, one 80 wide lets it draw.
                            val width = l.font!!.measureTextWidth(s)
                            if (width > w - l.insetLeft - l.insetRight) {
                                restore()
                                return
                            }
                        }
                    }

                    // Skia Rect takes left, top, right and bottom; x=10, y=20, w=100, h=30 gives
                    // 10, 20, 110, 50, so text overflowing the label box is cut off.
                    val clip = Rect(
                        x.toFloat(), y.toFloat(),
                        x.toFloat() + w,
                        y.toFloat() + h
                    )

                    this.clipRect(clip)

                    // These bounds are measured from the baseline with top negative above it, so
                    // adding -rect.top puts the text's top at the top inset; rect.top=-12, y=20,
                    // insetTop=2 gives a baseline at 34.
                    val rect = l.font!!.measureText(text)

                    // Any alignment other than the five listed draws no text, though an opaque
                    // background has already been filled.
                    when (l.horizontalAlignment) {
                        SwingConstants.LEFT, SwingConstants.LEADING -> {
                            this.drawTextLine(
                                TextLine.make(text, l.font!!),
                                x.toFloat() + l.insetLeft,
                                y.toFloat() + l.insetTop + -rect.top,
                                textPaint
                            )
                        }

                        SwingConstants.RIGHT, SwingConstants.TRAILING -> {
                            // Free space right of the text, clamped at 0 so text wider than the
                            // box starts at the left inset; w=100, insets 5 and 5, text 60 wide
                            // gives r=30, drawn at x+35.
                            val r = Math.max(0.0, (w - l.insetLeft - l.insetRight - (rect.right - rect.left)).toDouble())
                            this.drawTextLine(
                                TextLine.make(text, l.font!!),
                                x.toFloat() + l.insetLeft + r.toFloat(),
                                y.toFloat() + l.insetTop + -rect.top,
                                textPaint
                            )
                        }

                        SwingConstants.CENTER -> {
                            // Half the free space, clamped at 0; the same numbers give r=15, drawn
                            // at x+20.
                            val r = Math.max(0.0, ((w - l.insetLeft - l.insetRight - (rect.right - rect.left))) / 2.toDouble())
                            this.drawTextLine(
                                TextLine.make(text, l.font!!),
                                x.toFloat() + l.insetLeft + r.toFloat(),
                                y.toFloat() + l.insetTop + -rect.top,
                                textPaint
                            )
                        }
                    }
                    // Removes the clip added for this label.
                    this.restore()
                }
            }
        }
    }

    /**
     * Ignores w and h; every getter re-measures the label text with the label font, the minimum
     * keeps the preferred height with zero width, and the maximum is unbounded.
     */
    override fun sizeLabel(l: EnhancedLabel, w: Int, h: Int): PreferredSize {
        return object : PreferredSize {
            override val minimumSize: Dimension
                get() = Dimension(0, preferredHeight.toInt())
            override val preferredHeight: Double
                get() {
                    val bounds = computeStringBounds(l.text, l.font!!)
                    return bounds.height
                }
            override val preferredSize: Dimension
                get() {
                    val bounds = computeStringBounds(l.text, l.font!!)
                    return Dimension(bounds.width.toInt(), bounds.height.toInt())
                }
            override val maximumSize: Dimension
                get() = Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE)
        }
    }

    /**
     * Measures ink bounds and truncates toward zero: left 0.5 and right 40.9 give width 40; the
     * font must be non-null.
     */
    fun computeStringBounds(s : String?, myFont: Font?) : Dimension {
        val r = myFont!!.measureText(s)
        return Dimension(
            (r.right - r.left).toInt(),
            (r.bottom - r.top).toInt()
        )
    }

    override fun getLineWidth(): Double {
        return 0.0
    }

    override fun setLineWidth(lineWidth: Double) {
    }

    override fun setLineDash(dashPattern: FloatArray?) {
    }

    override fun setGlobalAlpha(alpha: Double) {
    }

    override fun getColor(): MkColor {
        TODO("Not yet implemented")
    }

    override fun setColor(color: MkColor) {
        this.color = color
    }

    /**
     * Outlines the rectangle with a 1-pixel stroke in the current color.
     */
    override fun draw(geometry: Shape) {
        if (geometry is Rectangle2D) {
            context!!.drawRect(
                this.color!!.getNative(),
                Offset(geometry.x.toFloat(), geometry.y.toFloat()),
                Size(geometry.width.toFloat(), geometry.height.toFloat()),
                style = Stroke(1.0f)
            )
        }
    }

    /**
     * Fills the same rectangle that draw outlines, using the default fill style.
     */
    override fun fill(geometry: Shape) {
        if (geometry is Rectangle2D) {
            context!!.drawRect(
                this.color!!.getNative(),
                Offset(geometry.x.toFloat(), geometry.y.toFloat()),
                Size(geometry.width.toFloat(), geometry.height.toFloat())
            )
        }
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
    }

    /**
     * Uses the current color and the default stroke width of DrawScope.drawLine.
     */
    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        context!!.drawLine(
            this.color!!.getNative(),
            Offset(x1.toFloat(), y1.toFloat()),
            Offset(x2.toFloat(), y2.toFloat())
        )
    }

    /**
     * width and height are sizes, not a second corner: x=10, width=5 covers 10 to 15.
     */
    override fun fillRectangle(x: Int, y: Int, width: Int, height: Int) {
        context!!.drawRect(
            this.color!!.getNative(),
            Offset(x.toFloat(), y.toFloat()),
            Size(width.toFloat(), height.toFloat()),
        )
    }

    /**
     * Same geometry as fillRectangle, outlined with a 1-pixel stroke.
     */
    override fun drawRectange(x: Int, y: Int, width: Int, height: Int) {
        context!!.drawRect(
            this.color!!.getNative(),
            Offset(x.toFloat(), y.toFloat()),
            Size(width.toFloat(), height.toFloat()),
            style = Stroke(1.0f)
        )
    }

    override fun drawPoint(point: Point2D?) {
    }

    override fun setTextBaseline(baseline: IGraphics.TextBaseline?) {
        // A null baseline throws a NullPointerException here.
        this.baseline = baseline!!;
    }

    override fun setFont(font: Font?) {
        this.font = font
    }

    override fun getStringBounds(text: String): Rectangle2D {
        return Rectangle2D.Double(0.0, 0.0, 0.0, 0.0)
    }

    override fun getStringWidth(text: String): Float {
        return 0.0f
    }

    override fun getStringHeight(text: String): Float {
        return 0.0f
    }

    override fun getAscent(): Double {
        return 0.0
    }

    override fun getDescent(): Double {
        return 0.0
    }

    override fun getFontMetrics(): CPFontMetrics? {
        return null
    }

    override fun drawString(text: String, x: Float, y: Float) {
    }

    override fun translate(x: Int, y: Int) {
    }

    override fun rotate(theta: Double) {
    }

    override fun beginPath() {
        // Discards any earlier path, so a new beginPath starts an empty path.
        this.path = Path()
    }

    override fun moveTo(x: Double, y: Double) {
        // Requires beginPath to have run first, since path is null until then.
        this.path!!.moveTo(x.toFloat(),y.toFloat())
    }

    override fun lineTo(x: Double, y: Double) {
        this.path!!.lineTo(x.toFloat(),y.toFloat())
    }

    override fun closePath() {
        this.path!!.close()
    }

    override fun stroke() {
        // Strokes the current path 1 pixel wide in the current color and leaves the path in place
        // for a later fill.
        context!!.drawPath(
            this.path!!,
            this.color!!.getNative(),
            style = Stroke(1.0f)
        )
    }

    override fun fill() {
        // Fills the current path in the current color with the default fill style.
        context!!.drawPath(
            this.path!!,
            this.color!!.getNative(),
        )
    }
}
