@file:JvmName("MkColor2")
@file:JvmMultifileClass

package org.jallarex.color

import java.awt.Color
import kotlin.math.max
import kotlin.math.min
import org.jallarex.color.crossplatform.HSBtoRGB
import org.jallarex.color.crossplatform.RGBtoHSB

/**
 * Lighter Color, keeping the alpha component
 * @return the new color
 */
fun Color.brighter(): Color {
    val FACTOR = 0.7
    var r = uRed.toInt()
    var g = uGreen.toInt()
    var b = uBlue.toInt()
    val alpha = uAlpha.toInt()
    // Gives 3 (1 / 0.3 truncated), the smallest component that dividing by FACTOR still raises.
    val i = (1.0 / (1.0 - FACTOR)).toInt()
    // Pure black would stay black when scaled, so it becomes a dark gray of 3, 3, 3 instead.
    if (r == 0 && g == 0 && b == 0) {
        return colorOf(i, i, i, alpha)
    }
    // Components of 1 or 2 would truncate back to themselves after division, so they are lifted to
    // 3 first.
    if (r > 0 && r < i) r = i
    if (g > 0 && g < i) g = i
    if (b > 0 && b < i) b = i
    // For example, 200 / 0.7 = 285, which is capped at 255. Alpha passes through unchanged.
    return colorOf(
        min((r / FACTOR).toInt(), 255),
        min((g / FACTOR).toInt(), 255),
        min((b / FACTOR).toInt(), 255),
        alpha
    )
}

/**
 * Set color alpha
 *
 * @param alpha alpha (opacity) value (0 to 1), scaled to 0-255
 * @return the new color
 * @see colorOf
 */
fun Color.alpha(alpha: Float): Color = colorOf(uRed, uGreen, uBlue, (255 * alpha).toUInt().toUByte())

/**
 * Darker color, keeping the alpha component
 * @return the new color
 */
fun Color.darker(): Color {
    val FACTOR = 0.7
    // Each component is scaled and truncated, for example 100 * 0.7 = 70. Alpha is kept.
    return colorOf(
        max((uRed.toInt() * FACTOR).toInt(), 0),
        max((uGreen.toInt() * FACTOR).toInt(), 0),
        max((uBlue.toInt() * FACTOR).toInt(), 0),
        uAlpha.toInt()
    )
}

/**
 * Brighter/saturate color
 * @param brightness brightness adjustment value (-1 to 1)
 * @param saturation saturation adjustment value (-1 to 1)
 * @return the new color
 */
fun Color.brightenAndSaturate(brightness: Float, saturation: Float): Color {
    val hsb = RGBtoHSB(uRed.toInt(), uGreen.toInt(), uBlue.toInt(), null)

    if (brightness != 0.0f) {
        // Brightness is clamped to 0..1, so out-of-range adjustments saturate rather than wrap.
        hsb[2] = max(0.0f, min(1.0f, hsb[2] + brightness))
    }
    if (saturation != 0.0f) {
        hsb[1] = max(0.0f, min(1.0f, hsb[1] + saturation))
    }
    // colorOf(Int) builds an opaque color, so the original alpha is not carried over.
    return colorOf(HSBtoRGB(hsb[0], hsb[1], hsb[2]))
}
