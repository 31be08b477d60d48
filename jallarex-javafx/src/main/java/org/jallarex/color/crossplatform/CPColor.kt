/*
 * Implements the shared color interface over a JavaFX Color, which holds channels as 0..1 doubles;
 * every constructor converts to that form, and the byte getters scale back to 0..255 and round.
 */
package org.jallarex.color.crossplatform

import javafx.scene.paint.Color
import kotlin.math.roundToInt

class CPColor(val color:Color) : IColor {
    constructor(r: UByte, g: UByte, b: UByte, a: UByte) : this(Color(r.toDouble()/255.0, g.toDouble()/255.0, b.toDouble()/255.0, a.toDouble()/255.0))
    constructor(r: UByte, g: UByte, b: UByte) : this(r, g, b, 255u)
    /**
     * toUByte keeps only the low eight bits, so 256 becomes 0 and -1 becomes 255.
     */
    constructor(r: Int, g: Int, b: Int) : this(r.toUByte(), g.toUByte(), b.toUByte(), 255u)
    constructor(r: Int, g: Int, b: Int, a: Int) : this(r.toUByte(), g.toUByte(), b.toUByte(), a.toUByte())
    constructor(r: Float, g: Float, b: Float) : this(Color(r.toDouble(), g.toDouble(), b.toDouble(), 1.0))
    constructor(r: Float, g: Float, b: Float, a: Float) : this(Color(r.toDouble(), g.toDouble(), b.toDouble(), a.toDouble()))
    /**
     * Reads packed ARGB with alpha in the top byte: 0x80FF0000 gives alpha 128, red 255, green 0
     * and blue 0.
     */
    constructor(argb: Int) : this((argb shr 16 and 0xFF).toUByte(), (argb shr 8 and 0xFF).toUByte(), (argb shr 0 and 0xFF).toUByte(), ((argb shr 24) and 0xFF).toUByte())

    /**
     * A channel of 0.5 gives 127.5, which rounds to 128.
     */
    override val red: UByte get() = (color.red * 255).roundToInt().toUByte()

    override val green: UByte get() = (color.green * 255).roundToInt().toUByte()

    override val blue: UByte get() = (color.blue * 255).roundToInt().toUByte()

    override val alpha: UByte get() = (color.opacity * 255).roundToInt().toUByte()

    override fun toHTMLColor(): String = super.toHTMLColor()

    override fun toJavaScriptColor(): String = super.toJavaScriptColor()

    val native: Color get() = color
}
