@file:JvmName("MkColorKt")

package org.jallarex.color

import java.awt.Color

/**
 * The colour of the Swing kit.
 */
typealias MkColor = java.awt.Color

/**
 * Returns the alpha component in the range 0-255
 */
val  Color.uAlpha :UByte
    get()  {
        // Color component getters return 0..255, so this conversion never loses bits.
        return alpha.toUByte()
    }
/**
 * Returns the green component in the range 0-255
 */
val  Color.uGreen :UByte
    get()  {
        // The component is always 0..255, so it fits exactly in a UByte.
        return  green.toUByte()
    }
/**
 * Returns the blue component in the range 0-255 in the default sRGB space.
 */
val  Color.uBlue :UByte
    get()  {
        // The component is always 0..255, so it fits exactly in a UByte.
        return  blue.toUByte()
    }

/**
 * Returns the red component in the range 0-255 in the default sRGB space.
 *
 * @return the red component.
 */
val Color.uRed :UByte
    get()  {
        // The component is always 0..255, so it fits exactly in a UByte.
        return  red.toUByte()
    }
//------------------------------------------------------------------------------
//Color factories
//------------------------------------------------------------------------------
/**
 * @see Color
 * @return Color
 */
fun colorOf(r:UByte,g:UByte,b:UByte,a:UByte) = Color(r.toInt(),g.toInt(),b.toInt(),a.toInt())

/**
 * @see Color
 * @return Color
 */
fun colorOf(r:UByte,g:UByte,b:UByte) = Color(r.toInt(),g.toInt(),b.toInt())

/**
 * @see Color
 * @return Color
 */
fun colorOf(r:Int,g:Int,b:Int) = Color(r,g,b)
/**
 * @see Color
 * @return Color
 */
fun colorOf(r:Int,g:Int,b:Int,a:Int) = Color(r,g,b,a)
/**
 * @see Color
 * @return Color
 */
fun colorOf(rgb:Int) = Color(rgb)

/**
 * @see Color
 * @return Color
 */
fun colorOf(hex: String) = colorOf(Integer.parseUnsignedInt(hex.removePrefix("#"), 16))
/**
 * @see Color
 * @return Color
 */
fun colorOf(r:Float,g:Float,b:Float) = Color(r,g,b)
/**
 * @see Color
 * @return Color
 */
fun colorOf(r:Float,g:Float,b:Float,a:Float) = Color(r,g,b,a)
/**
 * @return Color
 */
fun colorOf(color:Color) = color
