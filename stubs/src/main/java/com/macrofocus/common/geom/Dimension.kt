// Stand-in for the outside library com.macrofocus.common (not served by any registry): a width and a height.
package com.macrofocus.common.geom

/**
 * A width and a height.
 */
class Dimension(val width: Double, val height: Double) {
    constructor(width: Int, height: Int) : this(width.toDouble(), height.toDouble())

    /**
     * The width, truncated to whole pixels.
     */
    val iwidth: Int
        get() = width.toInt()

    /**
     * The height, truncated to whole pixels.
     */
    val iheight: Int
        get() = height.toInt()

    override fun equals(other: Any?): Boolean = other is Dimension && other.width == width && other.height == height

    override fun hashCode(): Int = 31 * width.hashCode() + height.hashCode()

    override fun toString(): String = "Dimension[$width x $height]"
}
