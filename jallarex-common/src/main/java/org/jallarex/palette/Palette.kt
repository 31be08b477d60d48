/*
 * Read contract for a palette: colour lookup by fraction or by index, an optional cycle, and
 * change listeners.
 */
package org.jallarex.palette

import org.jallarex.color.MkColor

interface Palette {
    val colorCount: Int

    fun getColor(fraction: Double): MkColor?

    fun getColorAt(index: Int): MkColor

    val cycle: Cycle?

    fun addPaletteListener(listener: PaletteListener)

    fun removePaletteListener(listener: PaletteListener)

}
