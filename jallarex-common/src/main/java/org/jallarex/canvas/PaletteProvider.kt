/*
 * Exposes a single FixedPalette for callers to read.
 */
package org.jallarex.canvas

import org.jallarex.palette.FixedPalette

interface PaletteProvider {
  val palette: FixedPalette
}
