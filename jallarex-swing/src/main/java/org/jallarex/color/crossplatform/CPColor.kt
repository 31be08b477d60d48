/*
 * Wraps a java.awt.Color behind IColor so callers can supply channels as ints, floats or a packed
 * ARGB int; every constructor ends in the primary one, and the getters read channels back from the
 * wrapped color.
 */
package org.jallarex.color.crossplatform

import java.awt.Color

class CPColor(val nativeColor: Color) : IColor {

    private constructor(r: UByte, g: UByte, b: UByte, a: UByte = 255u) : this(Color(r.toInt(), g.toInt(), b.toInt(), a.toInt()))

    /**
     * toUByte keeps only the low 8 bits, so 256 becomes 0 and -1 becomes 255.
     */
    constructor(r: Int, g: Int, b: Int) : this(r.toUByte(), g.toUByte(), b.toUByte())
    constructor(r: Int, g: Int, b: Int, a: Int) : this(r.toUByte(), g.toUByte(), b.toUByte(), a.toUByte())
    /**
     * Floats scale with half-up rounding: 1.0 gives 255.5, truncated to 255.
     */
    constructor(r: Float, g: Float, b: Float) : this((r * 255 + 0.5).toInt(), (g * 255 + 0.5).toInt(), (b * 255 + 0.5).toInt(), 255)
    constructor(r: Float, g: Float, b: Float, a: Float) : this((r * 255 + 0.5).toInt(), (g * 255 + 0.5).toInt(), (b * 255 + 0.5).toInt(), (a * 255 + 0.5).toInt())
    constructor(rgba: Int) : this(Color(rgba, true))

    override val red: UByte
        get() = nativeColor.red.toUByte()

    override val green: UByte
        get() = nativeColor.green.toUByte()

    override val blue: UByte
        get() = nativeColor.blue.toUByte()

    override val alpha: UByte
        get() = nativeColor.alpha.toUByte()

}
