/*
 * Checks each ContrastEnhancement mode's adjustLabelColor, whose first argument is the label
 * colour and whose second is the background it sits on. The test covers colours close to the
 * background, which are changed, and distinct ones, which are kept.
 */
package org.jallarex

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.jallarex.color.colorOf
import org.jallarex.labeling.ContrastEnhancement

class ContrastEnhancementTest {
    private val white = colorOf(255, 255, 255)
    private val black = colorOf(0, 0, 0)

    @Test
    fun similarLabelColorsAreAdjustedAndDistinctOnesKept() {
        // With BlackWhite, white on near-white becomes black and black on near-black becomes
        // white. White on black is already distinct and stays white.
        assertEquals(black, ContrastEnhancement.BlackWhite.adjustLabelColor(white, colorOf(240, 240, 240)))
        assertEquals(white, ContrastEnhancement.BlackWhite.adjustLabelColor(black, colorOf(20, 20, 20)))
        assertEquals(white, ContrastEnhancement.BlackWhite.adjustLabelColor(white, black))

        val foreground = colorOf(40, 100, 200)
        // Complement takes 255 minus each channel of the label colour (40, 100, 200), giving (215,
        // 155, 55); the background plays no part in the result.
        assertEquals(colorOf(215, 155, 55), ContrastEnhancement.Complement.adjustLabelColor(foreground, colorOf(50, 90, 190)))
        // Off returns the label colour even when it equals the background.
        assertEquals(foreground, ContrastEnhancement.Off.adjustLabelColor(foreground, foreground))

        val brighter = ContrastEnhancement.Brightness.adjustLabelColor(colorOf(100, 100, 100), colorOf(110, 110, 110))
        // Brightness is checked loosely: gray 100 on gray 110 must become a gray brighter than
        // 200, with no exact value fixed.
        assertTrue(brighter.red > 200 && brighter.red == brighter.green && brighter.red == brighter.blue, "$brighter")
    }
}
