package org.jallarex.color

import javafx.scene.paint.Color

/**
 * The colour of the JavaFX kit.
 */
typealias MkColor = javafx.scene.paint.Color

/*
    Definitions and tools using unsigned Byte.
    So there is a clear definition that is obvious and easy to read.
    There is no difference between Byte and UByte for the jvm.
 */

val Color.uRed: UByte get() = Math.round(red * 255.0).toInt().toUByte()
/**
 * Channels round to nearest, so 0.5 maps to 128, not 127.
 */
val Color.uGreen: UByte get() = Math.round(green * 255.0).toInt().toUByte()
val Color.uBlue: UByte get() = Math.round(blue * 255.0).toInt().toUByte()
val Color.uAlpha: UByte get() = Math.round(opacity * 255.0).toInt().toUByte()

fun colorOf(r: UByte, g: UByte, b: UByte, a: UByte): Color = Color(
    r.toDouble() / 0xFF.toDouble(),
    g.toDouble() / 0xFF.toDouble(),
    b.toDouble() / 0xFF.toDouble(),
    a.toDouble() / 0xFF.toDouble()
)

fun colorOf(r: UByte, g: UByte, b: UByte): Color = Color(
    r.toDouble() / 0xFF.toDouble(),
    g.toDouble() / 0xFF.toDouble(),
    b.toDouble() / 0xFF.toDouble(),
    1.0
)

/**
 * Int channels are not clamped; values outside 0..255 give a component outside 0..1, which JavaFX
 * Color rejects.
 */
fun colorOf(r: Int, g: Int, b: Int): Color = Color(r / 0xFF.toDouble(), g / 0xFF.toDouble(), b / 0xFF.toDouble(), 1.0)
fun colorOf(r: Int, g: Int, b: Int, a: Int): Color = Color(r / 0xFF.toDouble(), g / 0xFF.toDouble(), b / 0xFF.toDouble(), a / 0xFF.toDouble())

/**
 * Reads ARGB order: alpha in the top byte, so 0x00FF0000 is fully transparent red.
 */
fun colorOf(argb: Int): Color = Color(
    ((argb shr 16) and 0xFF) /255.0,
    ((argb shr 8) and 0xFF) /255.0,
    ((argb shr 0) and 0xFF) /255.0,
    ((argb shr 24) and 0xFF) /255.0
)

/**
 * A six digit hex string is opaque; eight digits carry the alpha first.
 */
fun colorOf(hex: String): Color = hex.removePrefix("#").let { colorOf(Integer.parseUnsignedInt(if (it.length == 6) "FF$it" else it, 16)) }

fun colorOf(r: Float, g: Float, b: Float) = Color(r.toDouble(), g.toDouble(), b.toDouble(), 1.0)
fun colorOf(r: Float, g: Float, b: Float, a: Float) = Color(r.toDouble(), g.toDouble(), b.toDouble(), a.toDouble())

fun colorOf(color: Color) = color
