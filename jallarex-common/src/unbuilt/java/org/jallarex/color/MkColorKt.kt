/*
 * Converts between MkColor and its wrapped Compose Color. The channel getters scale its 0–1 float
 * channels to 0–255 bytes. The colorOf overloads build colors from bytes, ints, floats, a packed
 * int or hex text, and overloads without an alpha argument produce opaque colors.
 */
@file:JvmName("MkColorKt")
@file:JvmMultifileClass

package org.jallarex.color

import androidx.compose.ui.graphics.Color

/**
 * For example, a red channel of 0.5 gives round(127.5) = 128.
 */
val MkColor.uRed: UByte
    get() = Math.round(native.red * 255.0).toInt().toUByte()

val MkColor.uGreen: UByte
    get() = Math.round(native.green * 255.0).toInt().toUByte()

val MkColor.uBlue: UByte
    get() = Math.round(native.blue * 255.0).toInt().toUByte()

fun colorOf(r: UByte,g: UByte,b: UByte): MkColor = MkColor(Color(r.toInt(), g.toInt(), b.toInt(), alpha = 255))

val MkColor.uAlpha: UByte
    get() = Math.round(native.alpha * 255.0).toInt().toUByte()

fun colorOf(r: UByte,g: UByte,b: UByte,a: UByte): MkColor =
    MkColor(Color(r.toInt(), g.toInt(), b.toInt(), alpha = a.toInt()))

fun colorOf(r: Int,g: Int,b: Int): MkColor =
    MkColor(Color(red = r, green = g, blue = b, alpha = 255))

fun colorOf(r: Int,g: Int,b: Int,a: Int): MkColor =
    MkColor(Color(red = r, green = g, blue = b, alpha = a))

/**
 * The packed int is read as ARGB, with alpha in the top byte.
 */
fun colorOf(rgba: Int): MkColor = MkColor(Color(rgba))



fun colorOf(hex: String): MkColor {
    // Six hex digits are opaque and eight carry their alpha first; an input that is not valid hex
    // throws NumberFormatException.
    val digits = hex.removePrefix("#")
    // parseUnsignedInt lets values whose top bit is set, such as an FF alpha, fit into an Int.
    return MkColor(Color(Integer.parseUnsignedInt(if (digits.length == 6) "FF$digits" else digits, 16)))
}

fun colorOf(r: Float,g: Float,b: Float): MkColor =
    MkColor(Color(red = r, green = g, blue = b))

fun colorOf(r: Float,g: Float,b: Float,a: Float): MkColor =
    MkColor(Color(red = r, green = g, blue = b, alpha = a))
