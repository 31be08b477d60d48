@file:JvmName("MkColorKt")
@file:JvmMultifileClass

package org.jallarex.color

import org.jallarex.color.crossplatform.HSBtoRGB
import org.jallarex.color.crossplatform.RGBtoHSB
import kotlin.math.max
import kotlin.math.min

/**
 * Get a [MkColor] that is brighter than this color by creating a new
 * color whose RGB components are each 1 / 0.7 times larger than
 * the corresponding RGB value of this color without changing the
 * alpha value.
 */
fun MkColor.brighter(): MkColor {
  val FACTOR = 0.7
  val r = uRed.toInt() and 0xFF
  val g = uGreen.toInt() and 0xFF
  val b = uBlue.toInt() and 0xFF
  val alpha = uAlpha.toInt() and 0xFF

  // Smallest component value that still grows when divided by FACTOR
  val i = (1.0 / (1.0 - FACTOR)).toInt()
  // Pure black cannot grow by division, so it becomes (3, 3, 3) with the original alpha.
  if (r == 0 && g == 0 && b == 0) {
    return colorOf(i, i, i, alpha)
  }
  // Components of 1 or 2 are raised to 3, because 1 / 0.7 truncates back to 1 and would not grow.
  // Zero stays zero, so hue is kept.
  val newR = if (r > 0 && r < i) i else r
  val newG = if (g > 0 && g < i) i else g
  val newB = if (b > 0 && b < i) i else b
  // The result is capped at 255. For example, 200 / 0.7 = 285.7, which becomes 255.
  val newR0 = min((newR / FACTOR).toInt(), 255)
  val newG0 = min((newG / FACTOR).toInt(), 255)
  val newB0 = min((newB / FACTOR).toInt(), 255)

  return colorOf(newR0, newG0, newB0, alpha)
}

/**
 * Get a [MkColor] that is darker than this color by multiplying each
 * RGB component by 0.7, without changing the alpha value.
 */
fun MkColor.darker(): MkColor {
  val FACTOR = 0.7
  val r = uRed.toInt() and 0xFF
  val g = uGreen.toInt() and 0xFF
  val b = uBlue.toInt() and 0xFF
  // The result truncates. For example, 100 becomes 70.
  return colorOf(
    max((r * FACTOR).toInt(), 0),
    max((g * FACTOR).toInt(), 0),
    max((b * FACTOR).toInt(), 0),
    uAlpha.toInt() and 0xFF
  )
}

/**
 * The alpha value truncates toward zero. For example, 0.5 gives 127 and 1.0 gives 255.
 */
fun MkColor.alpha(alpha: Float): MkColor = colorOf(
  uRed,
  uGreen,
  uBlue,
  (255 * alpha).toUInt().toUByte()
)

fun MkColor.brightenAndSaturate(
  brightness: Float,
  saturation: Float
): MkColor {
  // Non-zero brightness and saturation coefficients are added to the
  // corresponding HSB components, clamping the result to [0, 1].
  val hsb = RGBtoHSB(
    uRed.toInt() and 0xFF,
    uGreen.toInt() and 0xFF,
    uBlue.toInt() and 0xFF,
    null
  )
  if (brightness != 0F) {
    hsb[2] = max(0F, min(1F, hsb[2] + brightness))
  }
  if (saturation != 0F) {
    hsb[1] = max(0F, min(1F, hsb[1] + saturation))
  }

  // Hue passes through unchanged, and only brightness and saturation are adjusted.
  return colorOf(HSBtoRGB(hsb[0], hsb[1], hsb[2]))
}
