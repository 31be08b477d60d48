@file:JvmName("MkColor2")
@file:JvmMultifileClass

package org.jallarex.color

import javafx.scene.paint.Color
import org.jallarex.color.crossplatform.HSBtoRGB
import org.jallarex.color.crossplatform.RGBtoHSB
import kotlin.math.max
import kotlin.math.min

/**
 * create a new Color that is slightly brighter than the given Color
 * Note: black is turned into a very dark gray
 */
fun Color.brighter(): Color {
    val FACTOR = 0.7

    var r = uRed.toInt()
    var g = uGreen.toInt()
    var b = uBlue.toInt()
    val alpha = uAlpha.toInt()

    // smallest channel value that still grows when divided by FACTOR
    val i = (1.0 / (1.0 - FACTOR)).toInt()
    // Pure black times any factor stays black, so it jumps to gray (3,3,3) keeping alpha.
    if (r == 0 && g == 0 && b == 0) {
        return colorOf(i,i,i,alpha)
    }
    // Only nonzero channels are raised, so a zero channel stays zero and the hue is kept.
    if (r > 0 && r < i) r = i
    if (g > 0 && g < i) g = i
    if (b > 0 && b < i) b = i

    return colorOf(
        min((r / FACTOR).toInt(), 255),
        min((g / FACTOR).toInt(), 255),
        min((b / FACTOR).toInt(), 255),
        alpha
    )
}

fun Color.alpha(alpha: Float): Color {
    // Alpha is expected in 0..1; 0.5 gives 127 after truncation.
    return colorOf(uRed, uGreen, uBlue, (255 * alpha).toUInt().toUByte())
}

// create a new Color that is slightly darker than the given Color
fun Color.darker(): Color {
    val FACTOR = 0.7
    // Truncation means each step loses at least a fraction; 1 becomes 0.
    return colorOf(
        max((uRed.toDouble() * FACTOR).toInt(), 0),
        max((uGreen.toDouble() * FACTOR).toInt(), 0),
        max((uBlue.toDouble() * FACTOR).toInt(), 0),
        uAlpha.toInt()
    )
}

fun Color.brightenAndSaturate(brightness: Float, saturation: Float): Color {
    val hsb = RGBtoHSB(uRed.toInt(), uGreen.toInt(), uBlue.toInt(),null)

    // Both adjustments add to the current value and clamp to 0..1; zero leaves the channel
    // untouched.
    if (brightness != 0f) {
        hsb[2] = max(0f, min(1f, hsb[2] + brightness))
    }
    if (saturation != 0f) {
        hsb[1] = max(0f, min(1f, hsb[1] + saturation))
    }

    return colorOf(HSBtoRGB(hsb[0], hsb[1], hsb[2]))
}
