/*
 * Declares the drawing surface that tree map painting code writes to, mixing JavaFX Color and Font
 * with jallarex geometry, image and label types. It covers state setters (fill, stroke, color,
 * alpha, line width and dashes, antialiasing, interpolation, transform, clip), shape and text
 * primitives, image drawing, and label sizing and fitting. An implementation is handed to
 * TGraphicsDrawing.draw together with the view and the area size. TreeMapCanvas supplies a
 * JavaFXTGraphics over each layer's GraphicsContext. Most parameters are nullable, so each
 * implementation decides what a null argument does.
 */
package com.zalrora.crossplatform

import com.macrofocus.common.geom.PreferredSize
import javafx.scene.paint.Color
import javafx.scene.text.Font
import org.jallarex.color.MkColorFactory
import org.jallarex.geom.AffineTransform
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.graphics.CPImage
import org.jallarex.graphics.IGraphics
import org.jallarex.labeling.EnhancedLabel

interface TGraphics {
    /**
     * Same shape as the IGraphics label methods, taking a label and a box in integer pixels.
     */
    fun paintLabel(label: EnhancedLabel, x: Int, y: Int, w: Int, h: Int)

    fun sizeLabel(label: EnhancedLabel, w: Int, h: Int): PreferredSize

    fun save()

    fun restore()

    fun setFill(c: Color?)

    fun setStroke(c: Color?)

    fun setColor(c: Color?)

    fun setRadialGradient()

    fun getColorFactory(): MkColorFactory

    fun isPaintingForPrint(): Boolean

    fun setPaintingForPrint(painting: Boolean)

    /**
     * Typed Any? so the backend object can be exposed; callers must cast it and handle null.
     */
    fun getNativeGraphics(): Any?

    fun getIGraphics(): IGraphics

    fun getBackground(): Color

    fun setBackground(c: Color)

    fun setGlobalAlpha(alpha: Double)

    fun setLineWidth(lw: Double)

    /**
     * Takes doubles and a nullable pattern, unlike the float array that the IGraphics setLineDash
     * receives.
     */
    fun setLineDash(dashPattern: DoubleArray?)

    fun isInterpolationBilinear(): Boolean

    fun setInterpolationBilinear(interpolationBilinear: Boolean)

    fun isAntialias(): Boolean

    fun setAntialias(antialias: Boolean)

    fun isTextAntialias(): Boolean

    fun setTextAntialias(textAntialias: Boolean)

    fun stroke(s: Shape?)

    fun fill(s: Shape?)

    fun getFont(): Font

    fun setFont(f: Font)

    fun getStringWidth(text: String?): Double

    fun fillText(str: String?, x: Float, y: Float)

    fun translate(tx: Double, ty: Double)

    fun rotate(theta: Double)

    fun rotateTranslate(theta: Double, x: Double, y: Double)

    fun scale(sx: Double, sy: Double)

    fun shear(shx: Double, shy: Double)

    fun transform(t: AffineTransform?)

    /**
     * Nullable on both sides, so a caller saving and later restoring the transform must allow for
     * null.
     */
    fun getTransform(): AffineTransform?

    fun setTransform(t: AffineTransform?)

    fun clip(s: Shape?)

    fun strokeLine(x1: Int, y1: Int, x2: Int, y2: Int)

    fun clearRect(x: Int, y: Int, width: Int, height: Int)

    fun strokeRect(x: Double, y: Double, width: Double, height: Double)

    fun fillRect(x: Double, y: Double, width: Double, height: Double)

    fun strokeRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

    fun fillRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

    fun drawOval(x: Int, y: Int, width: Int, height: Int)

    fun fillOval(x: Int, y: Int, width: Int, height: Int)

    fun drawArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int)

    fun fillArc(x: Int, y: Int, width: Int, height: Int, startAngle: Int, arcAngle: Int)

    fun drawPolyline(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)

    fun drawPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)

    fun fillPolygon(xPoints: IntArray?, yPoints: IntArray?, nPoints: Int)


    //////////////////////////////////////////////////////////////
    // Images
    //////////////////////////////////////////////////////////////

    fun createImage(width: Int, height: Int): CPImage?

    fun drawImage(img: CPImage?, x: Int, y: Int): Boolean

    /**
     * Unlike drawImage, the image is drawn into the given w by h box.
     */
    fun drawImageStretch(img: CPImage?, x: Int, y: Int, w: Int, h: Int): Boolean

    //////////////////////////////////////////////////////////////
    // Labels
    //////////////////////////////////////////////////////////////
    fun fitTextInsideRectangle(
            elabel: EnhancedLabel?, pf: PreferredSize?, font: Font?, bounds: Rectangle2D?, scaleFactor: Double,
            expand: Boolean
    ): Double

    fun findMaxFontSize(elabel: EnhancedLabel?, font: Font?, maxWidth: Double): Double
    /**
     * Combines an image placement with a Rectangle and a Shape, both nullable.
     */
    fun drawClippedImage(
            img: CPImage?, x: Int, y: Int, w: Int, h: Int, width: Int, height: Int, bounds: Rectangle?,
            shape: Shape?
    ): Boolean

    fun hitClip(bounds: Rectangle?): Boolean

    fun softClip(screenBounds: Shape?)
}
