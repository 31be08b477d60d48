/*
 * Defines the colors and palettes a theme exposes, plus a dark flag, which every implementation
 * must provide.
 */
package org.jallarex.graphics.colortheme

import org.jallarex.color.MkColor
import org.jallarex.palette.FixedPalette
import org.jallarex.palette.Palette

interface ColorTheme {
    val probing : MkColor
    val selection : MkColor

    /**
     * This is the only mutable member, so each implementation needs a setter; LightColorTheme's
     * setter discards the value.
     */
    var background : MkColor
    val foreground : MkColor
    val text : MkColor

    val palette : Palette
    val ghostedPalette : FixedPalette
    val visiblePalette : FixedPalette
    val selectedPalette : FixedPalette
    val selectedShadowPalette : FixedPalette

    val isDark : Boolean
}
