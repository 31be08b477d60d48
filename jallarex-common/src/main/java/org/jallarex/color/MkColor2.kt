@file:JvmName("MkColor2")
@file:JvmMultifileClass

package org.jallarex.color

import org.jallarex.color.crossplatform.HSBtoRGB
import org.jallarex.color.crossplatform.RGBtoHSB
import kotlin.math.max
import kotlin.math.min

fun MkColor.darker(): MkColor {
    val FACTOR = 0.7
    // Scales each channel by 0.7 and truncates, for example 200 becomes 140, while alpha is left
    // unchanged.
    val r = kotlin.math.max(((255 and uRed.toInt()) * FACTOR).toInt(), 0)
    val g = kotlin.math.max(((255 and uGreen.toInt()) * FACTOR).toInt(), 0)
    val b = kotlin.math.max(((255 and uBlue.toInt()) * FACTOR).toInt(), 0)
    return colorOf(r, g, b, 255 and uAlpha.toInt())

}

fun MkColor.alpha(alpha: Float): MkColor {
    // alpha is expected in 0..1, for example 0.5 gives 127 after truncation.
    return colorOf(uRed, uGreen, uBlue, (255 * alpha).toUInt().toUByte())
}

fun MkColor.brighter(): MkColor {
    val FACTOR = 0.7

    var r = 255 and uRed.toInt()
    var g = 255 and uGreen.toInt()
    var b = 255 and uBlue.toInt()
    val alpha = 255 and uAlpha.toInt()

    /*
     * 1. black.brighter() should return grey
     * 2. applying brighter to blue will always return blue, brighter
     * 3. non pure color (non zero rgb) will eventually return white
     */
    val i = (1.0 / (1.0 - FACTOR)).toInt()
    // i is 3 because 1 / 0.3 truncates to 3, so black becomes (3,3,3) rather than staying black
    // after division.
    if (r == 0 && g == 0 && b == 0) {
        return colorOf (i, i, i, alpha)
    }
    // Channels in 1..2 are raised to 3 first so that division by 0.7 can increase them, while zero
    // channels stay zero.
    if (r > 0 && r < i) {
        r = i
    }
    if (g > 0 && g < i) {
        g = i
    }
    if (b > 0 && b < i) {
        b = i
    }
    // Each channel is divided by 0.7 and capped at 255, for example 200 becomes 255 and 100
    // becomes 142.
    return colorOf (
        min((r / FACTOR).toInt(), 255),
        min((g / FACTOR).toInt(), 255),
        min((b / FACTOR).toInt(), 255),
        alpha
    )
}

/**
 * Tweaks [this] color brightness and/or saturation by [brightness] and [saturation]. Return value may be clamped.
 *
 * @param brightness from -1.0 to 1.0
 * @param saturation from -1.0 to 1.0
 */
fun MkColor.brightenAndSaturate(brightness: Float, saturation: Float): MkColor {
    val hsb = RGBtoHSB(
        uRed.toInt(), uGreen.toInt(), uBlue.toInt(), null
    )
    // Hue is kept while brightness and saturation are each clamped to 0..1 after the offset is
    // added.
    if (brightness != 0.0f) {
        hsb[2] = max(0.0f, min(1.0f, hsb[2] + brightness))
    }
    if (saturation != 0.0f) {
        hsb[1] = max(0.0f, min(1.0f, hsb[1] + saturation))
    }
    return colorOf(HSBtoRGB(hsb[0], hsb[1], hsb[2]))
}
