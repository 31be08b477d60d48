/*
 * Checks the colour maps that ColorMapFactory builds and the palettes behind them: continuous maps
 * over a value interval, categorical maps that cycle or spread palette colours, alphabetical maps,
 * change events, and how fixed, interpolated and custom palettes pick colours.
 */
package org.jallarex

import com.macrofocus.common.collection.SortedSet
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import org.jallarex.color.colorOf
import org.jallarex.colormap.ColorMapEvent
import org.jallarex.colormap.ColorMapFactory
import org.jallarex.colormap.ColorMapListener
import org.jallarex.palette.CustomPalette
import org.jallarex.palette.FixedPalette
import org.jallarex.palette.InterpolatedPalette
import org.jallarex.palette.MutablePalette

class ColorMapTest {
    private val black = colorOf(0, 0, 0)
    private val white = colorOf(255, 255, 255)
    private val red = colorOf(255, 0, 0)

    @Test
    fun continuousMapPlacesValuesInItsInterval() {
        val palette = CustomPalette(CustomPalette.Entry(0.0, black), CustomPalette.Entry(1.0, white))
        val map = ColorMapFactory.instance.createContinuousColorMap(10.0, 20.0, palette)
        assertEquals(black, map.getColor(10.0))
        assertEquals(white, map.getColor(20.0))
        // 15 sits halfway between 10 and 20, so it takes the palette's colour at 0.5; passing an
        // Int shows that any number is accepted.
        assertEquals(palette.getColor(0.5), map.getColor(15))
        // Values outside 10 to 20 take the end colours, and a value that is not a number gives
        // null.
        assertEquals(black, map.getColor(-3.0))
        assertEquals(white, map.getColor(25.0))
        assertNull(map.getColor("x"))
    }

    @Test
    fun qualitativeMapCyclesThroughThePalette() {
        val values = linkedSetOf("a", "b", "c")
        val map = ColorMapFactory.instance.createCategoricalColorMap(values, true, FixedPalette(black, white))
        // Cycling colours three values with two colours as black, white, black; spreading over
        // three colours gives one each, and a value outside the set gives null.
        assertEquals(listOf(black, white, black), values.map { map.getColor(it) })
        val spread = ColorMapFactory.instance.createCategoricalColorMap(values, false, FixedPalette(black, red, white))
        assertEquals(listOf(black, red, white), values.map { spread.getColor(it) })
        assertNull(spread.getColor("d"))
    }

    @Test
    fun listenersHearPaletteChanges() {
        val palette = CustomPalette(CustomPalette.Entry(0.0, black), CustomPalette.Entry(1.0, white))
        val map = ColorMapFactory.instance.createContinuousColorMap(0.0, 1.0, palette)
        val events = mutableListOf<String>()
        map.addColorMapListener(object : ColorMapListener {
            override fun colorMapChanged(event: ColorMapEvent) {
                events += event.propertyName
            }
        })
        // Editing the palette changes the map's colour at 1.0 without rebuilding the map, and
        // listeners hear an event named palette.
        palette.setColor(1.0, red)
        assertEquals(red, map.getColor(1.0))
        assertEquals("palette", events.last())
    }

    @Test
    fun fixedPaletteSnapsFractionsToItsColors() {
        val palette = FixedPalette(black, red, white)
        // Fractions below 0 and up to 0.2 give the first colour, 0.3 to 0.7 the second, 0.8 and
        // above the last; index 7 of three colours gives the last.
        assertEquals(listOf(black, black, red, red, white, white), listOf(-1.0, 0.2, 0.3, 0.7, 0.8, 2.0).map { palette.getColor(it) })
        assertEquals(white, palette.getColorAt(7))
    }

    /**
     * The values are sorted without regard to case, so the map colours them as a sequential map
     * of the sorted values does.
     */
    @Test
    fun alphabeticalMapColoursItsValuesInOrder() {
        val factory = ColorMapFactory.instance
        // Apple, fig, pear is the case-insensitive order of this set; A is not a value of the map,
        // so it gets null.
        val map = factory.createAlphabeticalColorMap(setOf("pear", "Apple", "fig"))
        val sorted = factory.createCategoricalColorMap(linkedSetOf("Apple", "fig", "pear"), false,
            factory.paletteFactory.createDefaultSequentialPalette() as MutablePalette)
        val colours = listOf("Apple", "fig", "pear").map { map.getColor(it) }
        assertEquals(listOf("Apple", "fig", "pear").map { sorted.getColor(it) }, colours)
        assertEquals(3, colours.toSet().size)
        assertNull(map.getColor("A"))
    }

    /**
     * Palettes of one colour, and one built from a sorted set of stops, give their colours; a
     * palette told to use fewer colours than its table picks them across the whole table.
     */
    @Test
    fun palettesOfOneColourOrFewerStepsKeepTheirColours() {
        assertEquals(white, ColorMapFactory.instance.createAutoSegmentedColorMap(null, null).getColor(0.0))
        assertEquals(listOf(red, red), listOf(0.0, 1.0).map { InterpolatedPalette(FixedPalette(red)).getColor(it) })
        val stops = listOf(CustomPalette.Entry(0.0, black), CustomPalette.Entry(1.0, white))
        // The SortedSet keeps the stops ordered by fraction.
        assertEquals(white, CustomPalette(SortedSet(compareBy { it.fraction }, stops)).getColor(1.0))
        val fewer = CustomPalette(*stops.toTypedArray()).apply { colorCount = 5 }
        assertEquals(listOf(black, white), listOf(0.0, 1.0).map { fewer.getColor(it) })
    }
}
