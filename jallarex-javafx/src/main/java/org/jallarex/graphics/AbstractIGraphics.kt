/*
 * Shared drawing logic for IGraphics backends: rectangles, circles and rounded rectangles are
 * built as geometry objects and passed to the subclass's draw or fill. A pick pass runs beginPick,
 * then pickDraw or pickFill calls that store a value and callback when their shape contains the
 * point, then endPick, which reports the last stored hit. The text calls throw here, so
 * drawCircularString only works in subclasses that override them.
 */
package org.jallarex.graphics

import com.macrofocus.common.geom.PreferredSize
import com.macrofocus.common.math.convertDegreesToRadians
import com.macrofocus.common.math.isNaN
import javafx.scene.text.Font
import kotlin.math.abs
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.Ellipse2D
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.RoundRectangle2D
import org.jallarex.geom.Shape
import org.jallarex.labeling.EnhancedLabel

/**
 * Base IGraphics implementation providing pick support, default shape drawing and
 * circular text. Subclasses supply the backend-specific draw and fill primitives.
 */
abstract class AbstractIGraphics : IGraphics {

  override val isThreadSafe: Boolean
    get() = false

  override fun paintLabel(l: EnhancedLabel, x: Int, y: Int, w: Int, h: Int) {
    TODO("Not yet implemented")
  }

  override fun sizeLabel(l: EnhancedLabel, w: Int, h: Int): PreferredSize = TODO("Not yet implemented")

  override fun setLineDash(dashPatern: FloatArray?): Unit = throw UnsupportedOperationException()

  override fun drawShape(shape: Shape) = draw(shape)

  override fun drawPoint(point: Point2D?) {}

  override fun fillCircle(rectangle: Rectangle2D) = fill(
      Ellipse2D.Double(
          rectangle.x,
          rectangle.y,
          rectangle.width,
          rectangle.height,
      )
  )

  override fun fillRectangle2D(rectangle: Rectangle2D) = fill(rectangle)

  override fun fillRectangle(x: Int, y: Int, width: Int, height: Int) = fill(Rectangle(x, y, width, height))

  override fun drawRectange(x: Int, y: Int, width: Int, height: Int) = draw(Rectangle(x, y, width, height))

  override fun fillShape(shape: Shape) = fill(shape)

  override fun strokeRoundRect(
      x: Double,
      y: Double,
      width: Double,
      height: Double,
      arcWidth: Double,
      arcHeight: Double
  ) = draw(RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight))

  override fun fillRoundRect(
      x: Double,
      y: Double,
      width: Double,
      height: Double,
      arcWidth: Double,
      arcHeight: Double
  ) = fill(RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight))

  override fun <T> pickDraw(geometry: Shape, point: Point2D?, value: T, callback: ICallback<T>?) {
    pick(geometry, point, value, callback)
    draw(geometry)
  }

  fun <T> pickFill(geometry: Shape, point: Point2D?, value: T, callback: ICallback<T>) {
    pick(geometry, point, value, callback)
    fill(geometry)
  }

  /**
   * A null point never hits. A later hit overwrites an earlier one, and a hit with a null callback
   * clears an earlier hit's callback.
   */
  private fun <T> pick(geometry: Shape, point: Point2D?, value: T, callback: ICallback<T>?) {
    if (point != null && geometry.contains(point)) {
      this.value = value
      this.callback = callback as ICallback<Any?>
    }
  }

  protected abstract fun draw(geometry: Shape)

  protected abstract fun fill(geometry: Shape)

  protected var value: Any? = null

  protected var callback: ICallback<Any?>? = null

  override fun beginPick() {
    value = null
    callback = null
  }

  /**
   * endPick does not clear the stored hit, so beginPick must run before each pass or an old hit is
   * reported again.
   */
  override fun endPick() {
    if (callback != null) {
      callback!!.callingBack(value)
    }
  }

  override fun setTextBaseline(baseline: IGraphics.TextBaseline?) {
  }

  override fun setFont(font: Font?): Unit = throw UnsupportedOperationException("Not implemented")

  override fun getStringBounds(text: String): Rectangle2D = throw UnsupportedOperationException("Not implemented")

  override fun getStringWidth(text: String): Float = throw UnsupportedOperationException("Not implemented")

  override fun getStringHeight(text: String): Float = throw UnsupportedOperationException("Not implemented")

  override fun drawString(text: String, x: Float, y: Float): Unit = throw UnsupportedOperationException("Not implemented")

  /**
   * Walks the text one character at a time: it rotates by half the character's width as an angle,
   * draws it above the centre, then rotates by the other half. Every rotation is summed so it can
   * be undone at the end.
   */
  override fun drawCircularString(text: String, centerX: Float, centerY: Float, radius: Float, startAngle: Float, extent: Float) {

    val clockwise = 1
    val kerning = 0

    translate(centerX.toInt(), centerY.toInt())

    // startAngle arrives in degrees, but rotate takes radians.
    var rotated = convertDegreesToRadians(normalizeDegrees(startAngle.toDouble()))

    rotate(rotated)

    val textHeight = getStringHeight(text)

    for ((i, element) in text.toCharArray().withIndex()) {
      val string = element.toString()
      val charWidth = getStringWidth(string)

      // The angle is arc length over radius, taken at radius minus textHeight. For example,
      // charWidth 10, radius 100 and textHeight 20 give 5 / 80 = 0.0625 radians.
      val theta1 = clockwise * ((charWidth / 2) / (radius - textHeight))

      rotate(theta1.toDouble())
      rotated += theta1

      // With those numbers the character sits at y = -90, midway between radii 80 and 100.
      drawString(string, 0f, clockwise * (0 - radius + textHeight / 2))

      val theta2 = clockwise * (((charWidth / 2) + kerning) / (radius - textHeight))

      rotate(theta2.toDouble())
      rotated += theta2

    }

    // The rotation is undone before the translation, so the caller's transform is restored in
    // reverse order.
    rotate(-rotated)

    translate(-centerX.toInt(), -centerY.toInt())

  }

  override val ascent: Double
    get() = 0.0

  override val descent: Double
    get() = 0.0

  override val fontMetrics: CPFontMetrics?
    get() = TODO("Not yet implemented")

  // utilities

  companion object {
    // Folds degrees into (-180, 180]. Within one extra turn it shifts by 360, so 270 becomes -90
    // and -180 becomes 180; values farther out go through IEEEremainder.
    fun normalizeDegrees(angle: Double): Double {
      var angle = angle
      if (angle > 180.0) {
        if (angle <= 540.0) angle -= 360.0 else {
          angle = IEEEremainder(angle, 360.0)
          if (angle == -180.0) angle = 180.0
        }
      } else if (angle <= -180.0) {
        if (angle > -540.0) angle += 360.0 else {
          angle = IEEEremainder(angle, 360.0)
          if (angle == -180.0) angle = 180.0
        }
      }
      return angle
    }

    // Takes the magnitude of f1 % f2 and, when it is above half of f2, steps it back by f2 with
    // f1's sign. For example, (600, 360) gives 240, then 240 - 360 = -120.
    fun IEEEremainder(f1: Double, f2: Double): Double {
      val r = abs(f1 % f2)
      return if (r.isNaN() || r == f2 || r <= abs(f2) / 2) r else Math.signum(f1) * (r - f2)
    }
  }

}
