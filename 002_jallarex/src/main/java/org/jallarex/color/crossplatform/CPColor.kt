package org.jallarex.color.crossplatform

import javafx.scene.paint.Color

class CPColor : IColor {

    /*
        Wraps a javafx Color so there is easy mapping to real javafx colors.
     */
    val color: Color
    val native: Color get() = color

    constructor(color: Color) {
        this.color = color
    }

    private constructor(r: UByte, g: UByte, b: UByte, a: UByte) : this(
        Color(
            r.toDouble() / 255.0,
            g.toDouble() / 255.0,
            b.toDouble() / 255.0,
            a.toDouble() / 255.0
        )
    )

    /**
     * Omitted alpha defaults to 0xFF, opaque.
     */
    private constructor(r: UByte, g: UByte, b: UByte) : this(r, g, b, 0xFFu)

    /**
     * Int channels pass through toUByte, which keeps only the low byte: 256 wraps to 0, -1 to 255.
     */
    constructor(r: Int, g: Int, b: Int) : this(r.toUByte(), g.toUByte(), b.toUByte(), 0xFFu)

    constructor(r: Int, g: Int, b: Int, a: Int) : this(r.toUByte(), g.toUByte(), b.toUByte(), a.toUByte())

    constructor(r: Float, g: Float, b: Float) : this(Color(r.toDouble(), g.toDouble(), b.toDouble(), 1.0))

    constructor(r: Float, g: Float, b: Float, a: Float) : this(
        Color(r.toDouble(), g.toDouble(), b.toDouble(), a.toDouble())
    )

    /**
     * Same ARGB layout as colorOf(Int): alpha comes from bits 24..31.
     */
    constructor(rgba: Int) : this(
        ((rgba shr 16) and 0xFF),
        ((rgba shr 8) and 0xFF),
        ((rgba shr 0) and 0xFF),
        ((rgba shr 24) and 0xFF)
    )

    override val red: UByte
        get() {
            // Masking keeps the result in one byte; channels of 0..1 round to 0..255.
            return (Math.round(this.color.red * 255.0).toInt() and 0xFF).toUByte()
        }

    override val green: UByte
        get() {
            return (Math.round(this.color.green * 255.0).toInt() and 0xFF).toUByte()
        }

    override val blue: UByte
        get() {
            return (Math.round(this.color.blue * 255.0).toInt() and 0xFF).toUByte()
        }

    override val alpha: UByte
        get() {
            return (Math.round(this.color.opacity * 255.0).toInt() and 0xFF).toUByte()
        }
}
