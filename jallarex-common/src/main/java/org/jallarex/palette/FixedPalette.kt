package org.jallarex.palette

import org.jallarex.color.MkColor
import org.jallarex.color.colorOf

/**
 * A palette based on a list of color values.
 *
 * The palette fraction is used to obtain this palette's
 * color value by modifying the fraction. If the fraction value
 * is above the palette's highest value (default = 1) then the
 * modified fraction is set to the highest value.If the
 * fraction value is below the palette's lowest value (default = 0) then the
 * modified fraction value is set to the lowest value.
 *
 */
open class FixedPalette : AbstractPalette, MutablePalette {

  override var isInverted: Boolean = false

  var colors: List<MkColor>


  /**
   * Each int is converted to a color with colorOf.
   */
  constructor(vararg colors: Int) : this(toMkColorList(colors)) {}
  constructor(inverted: Boolean, vararg colors: Int) : this(inverted, toMkColorList(colors)) {}

  constructor(vararg colors: MkColor) : this(colors.toMutableList()) {}
  constructor(inverted: Boolean, vararg colors: MkColor) : this(inverted, colors.toMutableList()) {}

  constructor(colors: List<MkColor>) : this(false, colors) {}
  constructor(isInverted: Boolean, colors: List<MkColor>) {
    this.isInverted = isInverted
    this.colors = colors
    this.colorCount = this.colors.size
  }

  override fun getColor(fraction: Double): MkColor {
    var fraction = fraction
    var inverted = isInverted
    val cycle = cycle
    when (cycle) {
      Cycle.NONE, null -> {
      }
      Cycle.REPEAT -> fraction -= fraction.toInt().toDouble()
      Cycle.REFLECT -> {
        // Even integer parts invert, so successive units alternate direction.
        inverted = fraction.toInt() % 2 == 0
        fraction -= fraction.toInt().toDouble()
      }
    }
    // Fractions outside the range are clamped by recursing once with the boundary value.
    return if (fraction < lowestFraction) {
      getColor(lowestFraction)
    } else if (fraction > highestFraction) {
      getColor(highestFraction)
    } else {
      val index = getEntry(if (!inverted) fraction else 1 - fraction, colorCount, colors.size)
      colors[index]
    }
  }

  protected open val lowestFraction: Double
    protected get() = 0.0

  protected open val highestFraction: Double
    protected get() = 1.0

  override fun getColorAt(index: Int): MkColor {
    return if (colorCount == colors.size) {
      if (index < 0) {
        getColorAt(0)
      } else if (index > colorCount - 1) {
        getColorAt(colorCount - 1)
      } else colors[index]
    } else {
      getColor(index.toDouble() / (colorCount - 1))
    }
  }

  /**
   * Listeners are ignored because this palette never notifies.
   */
  override fun addPaletteListener(listener: PaletteListener) {}
  override fun removePaletteListener(listener: PaletteListener) {}

  override fun toString(): String {
    // Shows the two end colors.
    return getColor(0.0).toString() + "-" + getColor(1.0).toString()
  }

  /**
   * The cycle is fixed at the inherited value; setting it always throws.
   */
  override var cycle: Cycle?
    get() = super.cycle
    set(value: Cycle?) {
      // Thrown even when the value equals the current one.
      throw UnsupportedOperationException()
    }

  companion object {
    private fun toMkColorList(colors: IntArray): List<MkColor> {
      val list: MutableList<MkColor> = ArrayList(colors.size)
      for (color in colors) {
        list.add(colorOf(color))
      }
      return list
    }
  }
}
