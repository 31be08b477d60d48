/*
 * Checks colour parsing from ints, hex strings and channels, channel scaling, and brightness and
 * saturation changes, comparing colours as alpha, red, green, blue lists.
 */
package org.jallarex

import kotlin.test.Test
import kotlin.test.assertEquals
import org.jallarex.color.MkColor
import org.jallarex.color.brightenAndSaturate
import org.jallarex.color.brighter as kitBrighter
import org.jallarex.color.colorOf
import org.jallarex.color.darker as kitDarker
import org.jallarex.color.uAlpha
import org.jallarex.color.uBlue
import org.jallarex.color.uGreen
import org.jallarex.color.uRed

class ColorTest {
    private fun MkColor.argb() = listOf(uAlpha, uRed, uGreen, uBlue).map { it.toInt() }

    @Test
    fun colorOfReadsChannels() {
        assertEquals(listOf(255, 0x33, 0x66, 0x99), colorOf(0xFF336699.toInt()).argb())
        // Eight hex digits are alpha then red, green, blue; six digits get alpha 255, and the
        // leading # is optional.
        assertEquals(listOf(0x80, 255, 0, 16), colorOf("#80FF0010").argb())
        assertEquals(listOf(255, 0x33, 0x66, 0x99), colorOf("FF336699").argb())
        assertEquals(listOf(255, 0x33, 0x66, 0x99), colorOf("#336699").argb())
        assertEquals(listOf(255, 1, 2, 3), colorOf(1, 2, 3).argb())
        assertEquals(listOf(128, 1, 2, 3), colorOf(1u, 2u, 3u, 128u).argb())
    }

    /**
     * The kit's own functions: at Kotlin call sites JavaFX's Color.brighter()/darker() members win.
     */
    @Test
    fun brighterAndDarkerScaleTheChannels() {
        // Darker: 100×0.7=70, 200×0.7=140. Brighter: 100/0.7 truncates to 142 and 200/0.7 caps at
        // 255; black rises to 3 on each channel keeping its alpha, and 1, 0, 2 becomes 4, 0, 4.
        assertEquals(listOf(255, 70, 140, 0), colorOf(100, 200, 0).kitDarker().argb())
        assertEquals(listOf(255, 142, 255, 0), colorOf(100, 200, 0).kitBrighter().argb())
        assertEquals(listOf(64, 3, 3, 3), colorOf(0, 0, 0, 64).kitBrighter().argb())
        assertEquals(listOf(255, 4, 0, 4), colorOf(1, 0, 2).kitBrighter().argb())
    }

    @Test
    fun brightenAndSaturateAdjustsTheColour() {
        val c = colorOf(51, 102, 153)
        assertEquals(c.argb(), c.brightenAndSaturate(0f, 0f).argb())
        // Brightening by 1 scales 51, 102, 153 by 5/3 so the largest channel reaches 255;
        // saturation −1 gives a grey at the largest channel, 153.
        assertEquals(listOf(255, 85, 170, 255), c.brightenAndSaturate(1f, 0f).argb())
        assertEquals(listOf(255, 153, 153, 153), c.brightenAndSaturate(0f, -1f).argb())
    }
}
