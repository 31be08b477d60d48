/*
 * Translates each TGraphics call into the matching call on one JavaFX GraphicsContext, converting
 * integer coordinates to doubles and radians to degrees on the way. Transform calls compose onto
 * the context's current transform rather than replacing it, except setTransform. The print flag,
 * background and antialias flags live in this object, not in the context, so save and restore do
 * not bring them back. Most methods that take a nullable shape, string or array skip the drawing
 * when it is null instead of failing.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.PreferredSize
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.Image
import javafx.scene.paint.Color
import javafx.scene.paint.CycleMethod
import javafx.scene.paint.RadialGradient
import javafx.scene.paint.Stop
import javafx.scene.shape.ArcType
import javafx.scene.text.Font
import org.jallarex.color.MkColorFactory
import org.jallarex.geom.AffineTransform
import org.jallarex.geom.Shape
import org.jallarex.graphics.CPImage
import org.jallarex.graphics.IGraphics
import org.jallarex.labeling.EnhancedLabel

/**
 * TGraphics drawing on a JavaFX canvas's GraphicsContext. Fill, stroke, font, transform and clip
 * are the context's own state, so save and restore bring them back; shapes and labels are drawn
 * through a JavaFXIGraphics on the same context.
 */
class JavaFXTGraphics(private val context: GraphicsContext) : AbstractTGraphics() {
    /**
     * Built on this same context, which clip depends on: drawPath must leave the shape as the
     * context's current path before context.clip() runs.
     */
    private val iGraphics = JavaFXIGraphics(context)

    /**
     * Only stored and reported back; nothing in this class draws differently when it is set.
     */
    private var paintingForPrint = false

    /**
     * Starts white and is only stored; clearRect does not paint it.
     */
    private var background: Color = MkColorFactory.instance.white

    /**
     * Both flags start true and sit outside the context, so save and restore leave them unchanged.
     */
    private var antialias = true

    private var textAntialias = true

    override fun paintLabel(label: EnhancedLabel, x: Int, y: Int, w: Int, h: Int) {
        iGraphics.paintLabel(label, x, y, w, h)
    }

    override fun sizeLabel(label: EnhancedLabel, w: Int, h: Int): PreferredSize {
        return iGraphics.sizeLabel(label, w, h)
    }

    override fun save() {
        context.save()
    }

    override fun restore() {
        context.restore()
    }

    /**
     * A null color paints nothing: it sets a transparent fill.
     */
    override fun setFill(c: Color?) {
        context.fill = c ?: Color.TRANSPARENT
    }

    override fun setStroke(c: Color?) {
        context.stroke = c ?: Color.TRANSPARENT
    }

    /**
     * Fill and stroke get the same color, so a following fill and stroke of one shape match.
     */
    override fun setColor(c: Color?) {
        setFill(c)
        setStroke(c)
    }

    /**
     * Turns the current fill color into a radial gradient over the shape filled next: the color
     * itself at the centre, darker towards the edge.
     */
    override fun setRadialGradient() {
        // When the fill is not a plain Color, for instance already a gradient from an earlier
        // call, nothing changes, so two calls in a row do not nest gradients.
        val color = context.fill as? Color ?: return
        // Proportional coordinates place the centre at the middle of the filled shape's bounding
        // box with a radius reaching the midpoints of its sides, so on a 100 by 40 rectangle the
        // gradient is an ellipse rather than a circle.
        context.fill = RadialGradient(
            0.0, 0.0, 0.5, 0.5, 0.5, true, CycleMethod.NO_CYCLE,
            Stop(0.0, color), Stop(1.0, color.darker())
        )
    }

    override fun getColorFactory(): MkColorFactory {
        return MkColorFactory.instance
    }

    override fun isPaintingForPrint(): Boolean {
        return paintingForPrint
    }

    override fun setPaintingForPrint(painting: Boolean) {
        paintingForPrint = painting
    }

    override fun getNativeGraphics(): Any? {
        return context
    }

    override fun getIGraphics(): IGraphics {
        return iGraphics
    }

    override fun getBackground(): Color {
        return background
    }

    override fun setBackground(c: Color) {
        background = c
    }

    override fun setGlobalAlpha(alpha: Double) {
        context.globalAlpha = alpha
    }

    override fun setLineWidth(lw: Double) {
        context.lineWidth = lw
    }

    /**
     * Null draws solid lines again.
     */
    override fun setLineDash(dashPattern: DoubleArray?) {
        if (dashPattern != null) {
            // The spread operator hands the array to the vararg parameter; the call with no
            // arguments clears the dashes.
            context.setLineDashes(*dashPattern)
        } else {
            context.setLineDashes()
        }
    }

    override fun isInterpolationBilinear(): Boolean {
        // Image smoothing is what filters scaled images, as in drawImageStretch.
        return context.isImageSmoothing
    }

    override fun setInterpolationBilinear(interpolationBilinear: Boolean) {
        context.isImageSmoothing = interpolationBilinear
    }

    /**
     * A JavaFX canvas always smooths its shapes and text, so these two only keep what was asked.
     */
    override fun isAntialias(): Boolean {
        return antialias
    }

    override fun setAntialias(antialias: Boolean) {
        this.antialias = antialias
    }

    override fun isTextAntialias(): Boolean {
        return textAntialias
    }

    override fun setTextAntialias(textAntialias: Boolean) {
        this.textAntialias = textAntialias
    }

    override fun stroke(s: Shape?) {
        if (s != null) {
            iGraphics.drawShape(s)
        }
    }

    override fun fill(s: Shape?) {
        if (s != null) {
            iGraphics.fillShape(s)
        }
    }

    override fun getFont(): Font {
        return context.font
    }

    override fun setFont(f: Font) {
        context.font = f
    }

    /**
     * Measured in the current font.
     */
    override fun getStringWidth(text: String?): Double {
        // A null text is measured as an empty string rather than failing.
        return iGraphics.getStringWidth(text ?: "").toDouble()
    }

    override fun fillText(str: String?, x: Float, y: Float) {
        if (str != null) {
            // The y coordinate is the baseline under the context's default text baseline.
            context.fillText(str, x.toDouble(), y.toDouble())
        }
    }

    override fun translate(tx: Double, ty: Double) {
        context.translate(tx, ty)
    }

    /**
     * Theta is in radians; the context takes degrees.
     */
    override fun rotate(theta: Double) {
        context.rotate(Math.toDegrees(theta))
    }

    /**
     * Rotates by theta around the point (x, y).
     */
    override fun rotateTranslate(theta: Double, x: Double, y: Double) {
        // Read right to left, the steps move the pivot to the origin, rotate about it and move it
        // back, so (x, y) itself stays put.
        context.translate(x, y)
        context.rotate(Math.toDegrees(theta))
        context.translate(-x, -y)
    }

    override fun scale(sx: Double, sy: Double) {
        context.scale(sx, sy)
    }

    override fun shear(shx: Double, shy: Double) {
        // The matrix gives x' = x + shx*y and y' = shy*x + y; with shx = 0.5, the point (0, 10)
        // lands on (5, 10).
        context.transform(1.0, shy, shx, 1.0, 0.0, 0.0)
    }

    override fun transform(t: AffineTransform?) {
        if (t != null) {
            // The fields are passed in the order the context expects (mxx, myx, mxy, myy, tx, ty),
            // and the result is appended to the current transform.
            context.transform(t.m00, t.m10, t.m01, t.m11, t.m02, t.m12)
        }
    }

    override fun getTransform(): AffineTransform? {
        // The context's current transform is copied into a new AffineTransform in the same field
        // order transform and setTransform use.
        val t = context.transform
        return AffineTransform(t.mxx, t.myx, t.mxy, t.myy, t.tx, t.ty)
    }

    override fun setTransform(t: AffineTransform?) {
        if (t != null) {
            context.setTransform(t.m00, t.m10, t.m01, t.m11, t.m02, t.m12)
        } else {
            // Null resets the context to the identity transform.
            context.setTransform(1.0, 0.0, 0.0, 1.0, 0.0, 0.0)
        }
    }

    /**
     * Intersects the clip with the shape until the next restore.
     */
    override fun clip(s: Shape?) {
        if (s != null) {
            // context.clip() clips to the current path, so the shape has to be traced as that path
            // first.
            iGraphics.drawPath(s)
            context.clip()
        }
    }

    override fun strokeLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        context.strokeLine(x1.toDouble(), y1.toDouble(), x2.toDouble(), y2.toDouble())
    }

    override fun clearRect(x: Int, y: Int, width: Int, height: Int) {
        context.clearRect(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble())
    }

    override fun strokeRect(x: Double, y: Double, width: Double, height: Double) {
        context.strokeRect(x, y, width, height)
    }

    override fun fillRect(x: Double, y: Double, width: Double, height: Double) {
        context.fillRect(x, y, width, height)
    }

    override fun strokeRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double) {
        context.strokeRoundRect(x, y, width, height, arcWidth, arcHeight)
    }

    override fun fillRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double) {
        context.fillRoundRect(x, y, width, height, arcWidth, arcHeight)
    }

    override fun drawOval(x: Int, y: Int, width: Int, height: Int) {
        context.strokeOval(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble())
    }

    override fun fillOval(x: Int, y: Int, width: Int, height: Int) {
        context.fillOval(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble())
    }

    override fun drawArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int) {
        // The outline uses an open arc, with no chord or radii drawn, while fillArc fills a pie
        // slice back to the centre; both take angles in degrees.
        context.strokeArc(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble(), startAngle.toDouble(), arcAngle.toDouble(), ArcType.OPEN)
    }

    override fun fillArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int) {
        context.fillArc(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble(), startAngle.toDouble(), arcAngle.toDouble(), ArcType.ROUND)
    }

    override fun drawPolyline(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        if (xPoints != null && yPoints != null) {
            // All of both arrays are converted, but only the first nPoints points are drawn.
            context.strokePolyline(toDoubles(xPoints), toDoubles(yPoints), nPoints)
        }
    }

    override fun drawPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        if (xPoints != null && yPoints != null) {
            context.strokePolygon(toDoubles(xPoints), toDoubles(yPoints), nPoints)
        }
    }

    override fun fillPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int) {
        if (xPoints != null && yPoints != null) {
            context.fillPolygon(toDoubles(xPoints), toDoubles(yPoints), nPoints)
        }
    }

    //////////////////////////////////////////////////////////////
    // Images
    //////////////////////////////////////////////////////////////

    override fun createImage(width: Int, height: Int): CPImage? {
        // The image does not depend on the context.
        return CPImage(width, height)
    }

    override fun drawImage(img: CPImage?, x: Int, y: Int): Boolean {
        if (img != null) {
            // The native image must be a JavaFX Image or the cast throws; true is returned even
            // when img is null and nothing is drawn.
            context.drawImage(img.nativeImage as Image, x.toDouble(), y.toDouble())
        }
        return true
    }

    override fun drawImageStretch(img: CPImage?, x: Int, y: Int, w: Int, h: Int): Boolean {
        if (img != null) {
            context.drawImage(img.nativeImage as Image, x.toDouble(), y.toDouble(), w.toDouble(), h.toDouble())
        }
        return true
    }

    companion object {
        private fun toDoubles(values: IntArray): DoubleArray {
            // Builds a new array of the same length, one element per value.
            return DoubleArray(values.size) { values[it].toDouble() }
        }
    }
}
