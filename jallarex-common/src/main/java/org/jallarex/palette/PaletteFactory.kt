package org.jallarex.palette

import org.jallarex.color.colorOf

/**
 * Creates the default palettes of the colour maps; each call returns a new palette.
 */
class PaletteFactory {
    /**
     * Light blue for low values to dark blue for high ones.
     */
    fun createDefaultSequentialPalette(): Palette = CustomPalette(
        CustomPalette.Entry(0.0, colorOf(222, 235, 247)),
        CustomPalette.Entry(1.0, colorOf(8, 48, 107))
    )

    /**
     * Red below the middle, white at it and green above, as the segmented colour maps use.
     */
    fun createDefaultDivergingPalette(): Palette = CustomPalette(
        CustomPalette.Entry(0.0, colorOf(255, 0, 0)),
        CustomPalette.Entry(0.5, colorOf(255, 255, 255)),
        CustomPalette.Entry(1.0, colorOf(0, 128, 0))
    )

    /**
     * Ten distinct opaque colours for unordered categories.
     */
    fun createDefaultQualitativePalette(): Palette = FixedPalette(
        0xFF1F77B4.toInt(),
        0xFFFF7F0E.toInt(),
        0xFF2CA02C.toInt(),
        0xFFD62728.toInt(),
        0xFF9467BD.toInt(),
        0xFF8C564B.toInt(),
        0xFFE377C2.toInt(),
        0xFF7F7F7F.toInt(),
        0xFFBCBD22.toInt(),
        0xFF17BECF.toInt()
    )
}
