/*
 * Supplies one theme's fixed colors and palettes, built once when the instance is constructed.
 * Plain colors come from colorOf or MkColorFactory.instance, and two palettes are literal tables
 * of integer values. The selected palettes are derived from selection through brightenAndSaturate,
 * so changing selection changes both of them. Assignments to background are discarded, and isDark
 * is always false.
 */
package org.jallarex.graphics.colortheme

import org.jallarex.color.MkColor
import org.jallarex.color.brightenAndSaturate
import org.jallarex.color.MkColorFactory
import org.jallarex.color.colorOf
import org.jallarex.palette.FixedPalette
import org.jallarex.palette.InterpolatedPalette

class LightColorTheme : AbstractColorTheme() {

    override val probing = colorOf(255, 200, 0)
    /**
     * Both colors are declared before selectedPalette and selectedShadowPalette, because those
     * initializers read selection and property initializers run in declaration order. Moving them
     * below would leave selection unset when the palettes are built.
     */
    override val selection = colorOf(255, 0, 0)

    // The light theme keeps its white background; assigned values are ignored.
    override var background: MkColor = MkColorFactory.instance.white
        set(value) {}
    override val foreground = colorOf(235, 235, 235)
    override val text = MkColorFactory.instance.black

    /**
     * Built by wrapping a two-entry FixedPalette, with white first and black second, in
     * InterpolatedPalette.
     */
    override val palette = InterpolatedPalette(FixedPalette(MkColorFactory.instance.white, MkColorFactory.instance.black))
    /**
     * Holds twenty entries, each a Long literal narrowed with toInt(). That call keeps the low 32
     * bits, so literals above Int.MAX_VALUE become negative Ints. Repeated neighbours make
     * adjacent indices share one value.
     */
    override val ghostedPalette = FixedPalette(
        0xFFF9F9F9.toInt(),
        0xFFF3F3F3.toInt(),
        0xFFF3F3F3.toInt(),
        0xFFF3F3F3.toInt(),
        0xFFEDEDED.toInt(),
        0xFFEDEDED.toInt(),
        0xFFE6E6E6.toInt(),
        0xFFE6E6E6.toInt(),
        0xFFE0E0E0.toInt(),
        0xFFE0E0E0.toInt(),
        0xFFDADADA.toInt(),
        0xFFDADADA.toInt(),
        0xFFDADADA.toInt(),
        0xFFD4D4D4.toInt(),
        0xFFD4D4D4.toInt(),
        0xFFCFCFCF.toInt(),
        0xFFCFCFCF.toInt(),
        0xFFC9C9C9.toInt(),
        0xFFC9C9C9.toInt(),
        0xFFC9C9C9.toInt()
    )
    /**
     * Holds 130 entries in the same Long-to-Int form. Consecutive duplicates give several indices
     * the same value, so the table is longer than its count of distinct entries.
     */
    override val visiblePalette = FixedPalette(
        0xFFAEAEAE.toInt(),
        0xFFAEAEAE.toInt(),
        0xFFA9A9A9.toInt(),
        0xFFA9A9A9.toInt(),
        0xFFA9A9A9.toInt(),
        0xFFA4A4A4.toInt(),
        0xFFA4A4A4.toInt(),
        0xFF9F9F9F.toInt(),
        0xFF9F9F9F.toInt(),
        0xFF9A9A9A.toInt(),
        0xFF9A9A9A.toInt(),
        0xFF9A9A9A.toInt(),
        0xFF969696.toInt(),
        0xFF969696.toInt(),
        0xFF939393.toInt(),
        0xFF939393.toInt(),
        0xFF919191.toInt(),
        0xFF919191.toInt(),
        0xFF919191.toInt(),
        0xFF8D8D8D.toInt(),
        0xFF8D8D8D.toInt(),
        0xFF888888.toInt(),
        0xFF888888.toInt(),
        0xFF848484.toInt(),
        0xFF848484.toInt(),
        0xFF808080.toInt(),
        0xFF808080.toInt(),
        0xFF808080.toInt(),
        0xFF7C7C7C.toInt(),
        0xFF7C7C7C.toInt(),
        0xFF787878.toInt(),
        0xFF787878.toInt(),
        0xFF747474.toInt(),
        0xFF747474.toInt(),
        0xFF747474.toInt(),
        0xFF707070.toInt(),
        0xFF707070.toInt(),
        0xFF6C6C6C.toInt(),
        0xFF6C6C6C.toInt(),
        0xFF6B6B6B.toInt(),
        0xFF6B6B6B.toInt(),
        0xFF6B6B6B.toInt(),
        0xFF686868.toInt(),
        0xFF686868.toInt(),
        0xFF656565.toInt(),
        0xFF656565.toInt(),
        0xFF616161.toInt(),
        0xFF616161.toInt(),
        0xFF5E5E5E.toInt(),
        0xFF5E5E5E.toInt(),
        0xFF5E5E5E.toInt(),
        0xFF5B5B5B.toInt(),
        0xFF5B5B5B.toInt(),
        0xFF575757.toInt(),
        0xFF575757.toInt(),
        0xFF545454.toInt(),
        0xFF545454.toInt(),
        0xFF545454.toInt(),
        0xFF515151.toInt(),
        0xFF515151.toInt(),
        0xFF4E4E4E.toInt(),
        0xFF4E4E4E.toInt(),
        0xFF4C4C4C.toInt(),
        0xFF4C4C4C.toInt(),
        0xFF4C4C4C.toInt(),
        0xFF4B4B4B.toInt(),
        0xFF4B4B4B.toInt(),
        0xFF484848.toInt(),
        0xFF484848.toInt(),
        0xFF454545.toInt(),
        0xFF454545.toInt(),
        0xFF434343.toInt(),
        0xFF434343.toInt(),
        0xFF434343.toInt(),
        0xFF404040.toInt(),
        0xFF404040.toInt(),
        0xFF3D3D3D.toInt(),
        0xFF3D3D3D.toInt(),
        0xFF3B3B3B.toInt(),
        0xFF3B3B3B.toInt(),
        0xFF3B3B3B.toInt(),
        0xFF383838.toInt(),
        0xFF383838.toInt(),
        0xFF363636.toInt(),
        0xFF363636.toInt(),
        0xFF343434.toInt(),
        0xFF343434.toInt(),
        0xFF343434.toInt(),
        0xFF333333.toInt(),
        0xFF333333.toInt(),
        0xFF313131.toInt(),
        0xFF313131.toInt(),
        0xFF2F2F2F.toInt(),
        0xFF2F2F2F.toInt(),
        0xFF2E2E2E.toInt(),
        0xFF2E2E2E.toInt(),
        0xFF2E2E2E.toInt(),
        0xFF2D2D2D.toInt(),
        0xFF2D2D2D.toInt(),
        0xFF2B2B2B.toInt(),
        0xFF2B2B2B.toInt(),
        0xFF292929.toInt(),
        0xFF292929.toInt(),
        0xFF292929.toInt(),
        0xFF272727.toInt(),
        0xFF272727.toInt(),
        0xFF252525.toInt(),
        0xFF252525.toInt(),
        0xFF232323.toInt(),
        0xFF232323.toInt(),
        0xFF232323.toInt(),
        0xFF222222.toInt(),
        0xFF222222.toInt(),
        0xFF202020.toInt(),
        0xFF202020.toInt(),
        0xFF202020.toInt(),
        0xFF202020.toInt(),
        0xFF202020.toInt(),
        0xFF1E1E1E.toInt(),
        0xFF1E1E1E.toInt(),
        0xFF1D1D1D.toInt(),
        0xFF1D1D1D.toInt(),
        0xFF1B1B1B.toInt(),
        0xFF1B1B1B.toInt(),
        0xFF1A1A1A.toInt(),
        0xFF1A1A1A.toInt(),
        0xFF1A1A1A.toInt(),
        0xFF181818.toInt(),
        0xFF181818.toInt(),
        0xFF171717.toInt()
    )
    /**
     * Five entries with selection unchanged at index 2. Indices 0 and 1 pass -0.2 and -0.1 as the
     * second argument, and indices 3 and 4 pass -0.1 and -0.2 as the first argument, each step
     * being 0.1.
     */
    override val selectedPalette = FixedPalette(
            selection.brightenAndSaturate(0.0f, -0.2f),
            selection.brightenAndSaturate(0.0f, -0.1f),
            selection,
            selection.brightenAndSaturate(-0.1f, 0.0f),
            selection.brightenAndSaturate(-0.2f, 0.0f)
    )
    /**
     * A one-entry palette: selection with -0.8 as the second brightenAndSaturate argument, a far
     * larger offset than any used in selectedPalette.
     */
    override val selectedShadowPalette =
        FixedPalette(
                selection.brightenAndSaturate(0.0f, -0.8f))

    /**
     * Computed on each read rather than stored, and false for this theme.
     */
    override val isDark: Boolean
        get() = false

    /**
     * Returns the fixed name "Light", which is what string conversion of this theme yields.
     */
    override fun toString() = "Light"
}
