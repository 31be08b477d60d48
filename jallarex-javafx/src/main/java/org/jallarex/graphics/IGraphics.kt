/*
 * Drawing surface contract used by the graphics code. It covers drawing state such as colour, line
 * width, alpha and font, along with shape, line and text primitives, translate and rotate
 * transforms, and path building. It also defines a pick pass, which beginPick and endPick bracket
 * around the pickDraw calls. Colour and font use JavaFX types.
 */
package org.jallarex.graphics

import com.macrofocus.common.geom.PreferredSize
import javafx.scene.paint.Color
import javafx.scene.text.Font
import org.jallarex.font.CPFontMetrics
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.labeling.EnhancedLabel

interface IGraphics
{

  val isThreadSafe: Boolean

  // Starts a pick pass and must come before the pickDraw calls whose hit endPick reports.
  fun beginPick()

  var lineWidth: Double

  fun setLineDash(dashPatern: FloatArray?)

  fun setGlobalAlpha(alpha: Double)

  var color: Color

  fun drawShape(shape: Shape)

  fun drawPoint(point: Point2D?)

  fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int)

  fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double)

  fun fillCircle(rectangle: Rectangle2D)

  fun fillRectangle2D(rectangle: Rectangle2D)

  fun fillRectangle(x: Int, y: Int, width: Int, height: Int)

  fun drawRectange(x: Int, y: Int, width: Int, height: Int)

  fun strokeRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

  fun fillRoundRect(x: Double, y: Double, width: Double, height: Double, arcWidth: Double, arcHeight: Double)

  fun fillShape(shape: Shape)

  // Draws geometry and, when point lies inside it, records value and callback for endPick to
  // deliver.
  fun <T> pickDraw(geometry: Shape, point: Point2D?, value: T, callback: ICallback<T>?)

  fun paintLabel(l: EnhancedLabel, x: Int, y: Int, w: Int, h: Int)

  fun sizeLabel(l: EnhancedLabel, w: Int, h: Int): PreferredSize

  fun endPick()

  fun setTextBaseline(baseline: TextBaseline?)

  fun setFont(font: Font?)

  fun getStringBounds(text: String): Rectangle2D

  fun getStringWidth(text: String): Float

  fun getStringHeight(text: String): Float

  val ascent: Double

  val descent: Double

  val fontMetrics: CPFontMetrics?

  fun drawString(text: String, x: Float, y: Float)

  /**
   * Draws a string along the arc of a circle centered at (centerX, centerY), starting at
   * startAngle degrees.
   */
  fun drawCircularString(text: String, centerX: Float, centerY: Float, radius: Float, startAngle: Float, extent: Float)

  // Offsets are whole units; drawCircularString truncates its float centre to Int before calling
  // this.
  fun translate(x: Int, y: Int)

  // AbstractIGraphics passes angles here in radians, after converting from degrees.
  fun rotate(theta: Double)

  // Path drawing primitives.

  fun beginPath()

  fun moveTo(x: Double, y: Double)

  fun lineTo(x: Double, y: Double)

  fun closePath()

  fun stroke()

  fun fill()

  enum class TextBaseline {
    Top,
        Bottom,
        Middle,
        Alphabetic,
        Ideographic,
        Hanging,
  }

}
