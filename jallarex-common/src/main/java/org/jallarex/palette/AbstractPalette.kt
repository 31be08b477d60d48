package org.jallarex.palette

abstract class AbstractPalette : Palette {

  override var colorCount: Int = 0

  override val cycle: Cycle? = Cycle.NONE

  // Snaps the fraction to one of colorCount steps and maps that step onto an index of a palette with paletteSize entries.
  protected fun getEntry(fraction: Double, colorCount: Int, paletteSize: Int): Int {
    // Example: fraction 0.4 with 5 colors gives step rint(1.6) = 2, nearest 0.5, and with 256
    // entries index rint(127.5) = 128, clamped to at most paletteSize - 1.
    val nearestStep = Math.rint(fraction.times(colorCount - 1))
    val nearest = nearestStep.div(colorCount - 1)
    val entry = nearest * (paletteSize - 1)
    return Math.min(paletteSize - 1, Math.max(0, Math.rint(entry).toInt()))
  }

  open val isInverted: Boolean
    get() = false
}
