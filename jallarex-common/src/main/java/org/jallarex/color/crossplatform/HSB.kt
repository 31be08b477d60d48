package org.jallarex.color.crossplatform

/**
 * Converts hue, saturation and brightness (each 0..1, hue wrapping around) to an opaque packed
 * ARGB colour, as `java.awt.Color.HSBtoRGB` does.
 */
fun HSBtoRGB(hue: Float, saturation: Float, brightness: Float): Int = java.awt.Color.HSBtoRGB(hue, saturation, brightness)

/**
 * Converts 0..255 red, green and blue to hue, saturation and brightness in 0..1, written into
 * [hsbvals] when given, as `java.awt.Color.RGBtoHSB` does.
 */
fun RGBtoHSB(r: Int, g: Int, b: Int, hsbvals: FloatArray?): FloatArray = java.awt.Color.RGBtoHSB(r, g, b, hsbvals)
