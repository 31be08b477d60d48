package org.jallarex.colormap

import com.macrofocus.common.interval.IntervalEvent
import com.macrofocus.common.interval.IntervalListener
import com.macrofocus.common.interval.MutableInterval
import org.jallarex.color.MkColor
import org.jallarex.palette.MutablePalette
import org.jallarex.palette.PaletteEvent
import org.jallarex.palette.PaletteListener

/**
 * A colour map over a palette, either continuous, placing a number by its fraction of the
 * interval, or categorical, placing a value by its position among the given values. Changes of
 * the palette or of the interval are passed on to the listeners.
 */
class SimpleColorMap private constructor(
    private val interval: MutableInterval?,
    private val values: Set<*>?,
    private val cyclic: Boolean,
    override val palette: MutablePalette
) : AbstractColorMap(), MutableColorMap {

    /**
     * Continuous map: the interval's start takes the palette's first colour and its end the last.
     */
    constructor(interval: MutableInterval, palette: MutablePalette) : this(interval, null, false, palette)

    /**
     * Categorical map: with [cyclic] each value takes the next palette colour, starting over when
     * the palette runs out; otherwise the values are spread evenly over the palette.
     */
    constructor(values: Set<*>?, cyclic: Boolean, palette: MutablePalette) : this(null, values ?: emptySet<Any?>(), cyclic, palette)

    init {
        // Both listeners are added here and never removed by this class.
        palette.addPaletteListener(object : PaletteListener {
            override fun paletteChanged(event: PaletteEvent) {
                // The old value is null because the palette changed in place.
                notifyColorMapChanged(ColorMapEvent(this@SimpleColorMap, PROPERTY_PALETTE, null, palette))
            }
        })
        interval?.addIntervalListener(object : IntervalListener {
            override fun intervalChanged(event: IntervalEvent) {
                notifyColorMapChanged(ColorMapEvent(this@SimpleColorMap, PROPERTY_INTERVAL, null, interval))
            }
        })
    }

    /**
     * A value outside the interval takes the nearest end colour; a value that is not a number (for
     * a continuous map) or not one of the values (for a categorical one) has no colour.
     */
    override fun getColor(value: Any?): MkColor? {
        if (interval != null) {
            if (value !is Number) return null
            val extent = interval.end - interval.start
            // A zero-length interval sends every number to fraction 0. Otherwise, for start 2 and
            // end 10, the value 4 gives (4 - 2) / 8 = 0.25.
            val fraction = if (extent != 0.0) (value.toDouble() - interval.start) / extent else 0.0
            return palette.getColor(fraction)
        }
        // values is non-null here, as the categorical constructor replaces null with an empty set.
        // The index follows the set's iteration order.
        val index = values!!.indexOf(value)
        if (index < 0) return null
        return if (cyclic) {
            // With 5 palette colours, index 7 takes colour 2.
            palette.getColorAt(index % palette.colorCount)
        } else {
            // With 5 values, index 2 gives 2 / 4 = 0.5; a single value takes fraction 0.
            palette.getColor(if (values.size > 1) index.toDouble() / (values.size - 1) else 0.0)
        }
    }
}
