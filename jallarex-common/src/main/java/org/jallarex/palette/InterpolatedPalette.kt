/*
 * Turns a sorted set of colour stops, each a fraction with a colour, into a fixed 256-colour table
 * stored in the inherited colors and colorCount. updateFixedColorGradient samples the fractions
 * i/255 and asks computeColor for each one. computeColor finds the adjacent stops around the
 * fraction and blends them through interpolate, clamping outside the stop range. The table is
 * rebuilt in init and again at the end of each secondary constructor. With no stops the table is
 * empty and colorCount is 0.
 */
package org.jallarex.palette

import com.macrofocus.common.collection.SortedSet
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.color.MkColor
import org.jallarex.color.colorOf
import org.jallarex.color.uAlpha
import org.jallarex.color.uBlue
import org.jallarex.color.uGreen
import org.jallarex.color.uRed

class InterpolatedPalette(var entries: SortedSet<Entry>) : FixedPalette(false, emptyList()) {
    /**
     * Spreads the source colours evenly over 0..1: with 3 colours the stops land at 0.0, 0.5 and
     * 1.0.
     */
    constructor(palette: Palette) : this(SortedSet<Entry>(compareBy { it.fraction })) {
        for (index in 0 until palette.colorCount) {
            val color = palette.getColorAt(index)
            // A single-colour palette puts its colour at fraction 0.
            entries.add(Entry(if (palette.colorCount > 1) index.toDouble() / (palette.colorCount - 1) else 0.0, color))
        }
        // This call is required because the init block already ran on the still-empty set and left
        // an empty table.
        updateFixedColorGradient()
    }


    private enum class Mode {
        Ramps,
        Bands
    }

    /**
     * Declared above the init block so it is initialised before init reaches interpolate, which
     * reads it.
     */
    private val mode: MutableProperty<Mode> = SimpleProperty(Mode.Ramps)
    val entriesSet: Set<Entry> get() = entries

    constructor(vararg entries: Entry) : this(SortedSet<Entry>(compareBy { it.fraction }, entries.asList())) {
        updateFixedColorGradient()
    }

    init {
        updateFixedColorGradient()
    }

    private fun updateFixedColorGradient() {
        if (entries.isNotEmpty()) {
            val colors = mutableListOf<MkColor>()

            for (i in 0..255) {
                val fraction = 1.0 * i / 255
                val color = computeColor(fraction)
                // Only a fraction outside the entries that falls in neither end range yields null,
                // e.g. a NaN fraction; that becomes an exception instead of a gap.
                if (color == null) {
                    throw IllegalStateException("Null color $fraction, $color")
                }
                colors += color
            }
            this.colors = colors
            colorCount = colors.size
        } else {
            this.colors = emptyList()
            colorCount = 0
        }
    }

    /**
     * Walks the stops in ascending order and blends the first adjacent pair whose range holds the
     * fraction. For example, with stops at 0.0 (red 0) and 0.5 (red 200), fraction 0.25 gives v =
     * 0.5 and red 100. A fraction equal to an inner stop matches the pair ending there, so v is 1
     * and that stop's colour is returned.
     */
    private fun computeColor(fraction: Double): MkColor? {
        if (entries.isNotEmpty()) {
            var prevEntry: Entry? = null
            entries.forEach { entry ->
                if (prevEntry != null && prevEntry!!.fraction <= fraction && fraction <= entry.fraction) {
                    val v = (fraction - prevEntry!!.fraction) / (entry.fraction - prevEntry!!.fraction)
                    return interpolate(prevEntry!!.color, entry.color, v)
                } else {
                    prevEntry = entry
                }
            }

            // Fractions outside the first or last stop, or at a single stop, clamp to that end
            // colour rather than extrapolate.
            if (fraction <= entries.first().fraction) {
                return entries.first().color
            } else if (fraction > entries.last().fraction) {
                return entries.last().color
            }
        }
        return null
    }

    /**
     * Ramps blends every channel, alpha included, linearly and truncates with toInt. Bands returns
     * the lower stop's colour, which gives flat steps.
     */
    private fun interpolate(c1: MkColor, c2: MkColor, p: Double): MkColor {
        return when (mode.value) {
            Mode.Ramps -> {
                if (p == 0.0) {
                    c1
                } else if (p == 1.0) {
                    c2
                } else {
                    colorOf(
                        (c1.uRed.toInt() * (1 - p) + c2.uRed.toInt() * p).toInt(),
                        (c1.uGreen.toInt() * (1 - p) + c2.uGreen.toInt() * p).toInt(),
                        (c1.uBlue.toInt() * (1 - p) + c2.uBlue.toInt() * p).toInt(),
                        (c1.uAlpha.toInt() * (1 - p) + c2.uAlpha.toInt() * p).toInt()
                    )
                }
            }
            Mode.Bands -> c1
        }
    }


    /**
     * Ordering, equality and hashCode use only fraction, so entries at the same fraction with
     * different colours count as equal.
     */
    class Entry(val fraction: Double, val color: MkColor) : Comparable<Entry> {
        override fun compareTo(other: Entry) = fraction.compareTo(other.fraction)
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Entry
            if (fraction != other.fraction) return false
            return true
        }

        override fun hashCode(): Int {
            return fraction.hashCode()
        }
    }

    /**
     * Falls back to the superclass bounds when there are no stops.
     */
    override val lowestFraction
        get() = if (entries.isNotEmpty()) {
            entries.first().fraction
        } else {
            super.lowestFraction
        }
    override val highestFraction
        get() = if (entries.isNotEmpty()) {
            entries.last().fraction
        } else {
            super.highestFraction
        }

}
