/*
 * A single-method callback that receives a PaletteEvent through paletteChanged.
 */
package org.jallarex.palette

interface PaletteListener {
    fun paletteChanged(event: PaletteEvent)
}
