package org.jallarex.palette

import org.jallarex.color.MkColor

/**
 * A palette created from a list of color values.
 *
 * The palette fraction is used to obtain this palette's
 * color value by modifying the fraction. If the fraction value is above the palette's highest value
 * (default = 1) then the modified fraction is set to the highest value.If the
 * fraction value is below the palette's lowest value (default = 0) then the
 * modified fraction value is set to the lowest value.
 *
 */
open class DynamicPalette : AbstractMutablePalette {

  protected var colors: List<MkColor>

  private var inverted: Boolean = false

  final override val isInverted: Boolean
    get() = inverted

  fun setInverted(isInverted: Boolean) {
    inverted = isInverted
  }

  constructor(vararg colors: MkColor) {
    this.colors = colors.toMutableList()
    this.colorCount = this.colors.size
  }

  constructor(colors: List<MkColor>) {
    this.colors = colors.toMutableList()
    this.colorCount = this.colors.size
  }

  override fun getColor(fraction: Double): MkColor {
    var fraction = fraction
    var inverted = isInverted
    val cycle = cycle
    when (cycle) {
      Cycle.NONE, null -> {
      }
      // Keeps only the fractional part; for negative input it stays negative and is then clamped
      // to the lowest fraction.
      Cycle.REPEAT -> fraction -= fraction.toInt().toDouble()
      Cycle.REFLECT -> {
        // Even integer parts invert, so the palette runs back and forth across successive units.
        inverted = fraction.toInt() % 2 == 0
        fraction -= fraction.toInt().toDouble()
      }
    }
    // Out-of-range fractions are clamped by recursing with the boundary value.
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
    get() = 0.0

  protected open val highestFraction: Double
    get() = 1.0

  override fun getColorAt(index: Int): MkColor {
    // When colorCount matches the list, indices are clamped to it; otherwise the index is
    // resampled as a fraction.
    return if (colorCount == colors.size) {
      if (index < 0) {
        getColorAt(0)
      } else if (index > colorCount - 1) {
        getColorAt(colorCount - 1)
      } else colors[index]
    } else {
      // Example: colorCount 5 and index 2 sample fraction 0.5.
      getColor(index.toDouble() / (colorCount - 1))
    }
  }
}
