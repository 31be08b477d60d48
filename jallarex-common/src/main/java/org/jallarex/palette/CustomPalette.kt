/*
 * Builds a palette from colour stops, each pairing a fraction with a colour, kept sorted by
 * fraction. Any change to the stops or to the Ramps/Bands mode rebuilds a 256-colour table and
 * notifies listeners; the inherited DynamicPalette lookup then reads that table. In Ramps mode,
 * colours between two stops are blended channel by channel, while in Bands mode each span takes
 * its lower stop's colour. Fractions outside the stops take the nearest end colour.
 */
package org.jallarex.palette

import com.macrofocus.common.collection.SortedSet
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.color.MkColor
import org.jallarex.color.colorOf
import org.jallarex.color.uAlpha
import org.jallarex.color.uBlue
import org.jallarex.color.uGreen
import org.jallarex.color.uRed

class CustomPalette : DynamicPalette {
    /**
     * Places colour i of the source at i / (colorCount - 1), so 5 colours land at 0, 0.25, 0.5,
     * 0.75 and 1, and a lone colour sits at 0.
     */
    constructor(palette: Palette) : this(SortedSet(Comparator { a: Entry, b: Entry -> a.fraction.compareTo(b.fraction) })) {
        val colorCount = palette.colorCount
        for (i in 0 until colorCount) {
            val c = palette.getColorAt(i)
            entries.add(Entry(if (colorCount > 1) i.toDouble() / (colorCount - 1) else 0.0, c))

        }
        // The delegated constructor built the table while the set was still empty, so it is
        // rebuilt here from the copied stops.
        updateFixedColorGradient()
    }

    constructor(vararg entries: Entry) : this(SortedSet(Comparator { a: Entry, b: Entry -> a.fraction.compareTo(b.fraction) }, entries.asList()))

    constructor(entries: SortedSet<Entry>) : super() {
        this.entries = entries
        // A mode switch changes how spans are filled, so the table is rebuilt.
        modeState.addPropertyListener(object : PropertyListener<Mode> {
            override fun propertyChanged(event: PropertyEvent<Mode>) {
                notifyPaletteChanged(PaletteEvent())
                updateFixedColorGradient()
            }
        })
        updateFixedColorGradient()
    }

    enum class Mode {
        Ramps,
        Bands
    }

    private val modeState: MutableProperty<Mode> = SimpleProperty<Mode>(Mode.Ramps)
    private val entries: SortedSet<Entry>
    /**
     * Precomputes 256 colors at fractions i / 255; with no entries the table is empty.
     */
    private fun updateFixedColorGradient() {
        val colors: MutableList<MkColor> = ArrayList()
        for (i in 0..255) {
            val fraction = 1.0 * i / 255
            val color = computeColor(fraction) ?: continue
            colors.add(color)
        }
        this.colors = colors
        // Setting colorCount to the table size lets getColorAt index the table directly.
        colorCount = colors.size
        notifyPaletteChanged(PaletteEvent())
    }

    private fun computeColor(fration: Double): MkColor? {
        if (!entries.isEmpty()) {
            var previous: Entry? = null
            for (entry in entries) {
                // The first consecutive pair that brackets the fraction wins. With stops 0 red,
                // 0.5 white and 1 blue, fraction 0.25 blends red into white at v = 0.5, and 0.5
                // itself uses the red-white span at v = 1.
                if (previous != null && previous.fraction <= fration && fration <= entry.fraction) {
                    val v = (fration - previous.fraction) / (entry.fraction - previous.fraction)
                    return interpolate(previous.color, entry.color, v)
                }
                previous = entry
            }
            // Reached only for fractions outside the first and last stops, or at a single stop,
            // which take the nearest end colour.
            if (fration <= entries.first().fraction) {
                return entries.first().color
            }
            if (fration > entries.last().fraction) {
                return entries.last().color
            }
        }
        return null
    }

    private fun interpolate(c1: MkColor, c2: MkColor, p: Double): MkColor {
        return when (modeState.value) {
            // Each channel is weighted linearly and truncated. A red channel going from 200 to 100
            // at p = 0.25 gives 200 * 0.75 + 100 * 0.25 = 175.
            Mode.Ramps -> {
                if (p == 0.0) {
                    c1
                } else if (p == 1.0) {
                    c2
                } else colorOf(
                        ((c1.uRed.toInt() and 0xFF) * (1 - p) + (c2.uRed.toInt() and 0xFF) * p).toInt(),
                        ((c1.uGreen.toInt() and 0xFF) * (1 - p) + (c2.uGreen.toInt() and 0xFF) * p).toInt(),
                        ((c1.uBlue.toInt() and 0xFF) * (1 - p) + (c2.uBlue.toInt() and 0xFF) * p).toInt(),
                        ((c1.uAlpha.toInt() and 0xFF) * (1 - p) + (c2.uAlpha.toInt() and 0xFF) * p).toInt()
                )
            }
            Mode.Bands -> {
                // Returns the lower stop's colour even at the upper stop's own fraction.
                c1
            }
        }
    }

    fun setColor(fraction: Double, color: MkColor) {
        // Entries are equal by fraction alone, so any stop already at this fraction is dropped
        // before the new colour is added.
        entries.remove(Entry(fraction, color))
        entries.add(Entry(fraction, color))
        notifyPaletteChanged(PaletteEvent())
        updateFixedColorGradient()
    }

    /**
     * DynamicPalette.getColor clamps fractions to this range, so with stops 0.2 to 0.8, fraction
     * 0.1 reads as 0.2.
     */
    override val lowestFraction: Double
        get() {
            return if (entries.isEmpty()) {
                super.lowestFraction
            } else {
                entries.first().fraction
            }
        }
    override val highestFraction: Double
        get() {
            return if (entries.isEmpty()) {
                super.highestFraction
            } else {
                entries.last().fraction
            }
        }
    fun getMode(): Mode {
        return modeState.value
    }

    fun modeProperty(): MutableProperty<Mode> {
        return modeState
    }

    fun setMode(mode: Mode) {
        modeState.value = mode
    }

    fun getEntries(): Set<Entry> {
        return entries
    }

    fun setEntries(entries: Iterable<Entry>) {
        this.entries.clear()
        for (e in entries) {
            this.entries.add(e)
        }
        notifyPaletteChanged(PaletteEvent())
        updateFixedColorGradient()
    }

    /**
     * Ordering, equality and hash all use only the fraction; the colour is ignored.
     */
    class Entry(val fraction: Double, val color: MkColor) : Comparable<Entry> {

        override fun compareTo(other: Entry): Int {
            return fraction.compareTo(other.fraction)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val entry = other as Entry
            return if (fraction != entry.fraction) false else true
        }

        override fun hashCode(): Int {
            return fraction.hashCode()
        }

    }
}
