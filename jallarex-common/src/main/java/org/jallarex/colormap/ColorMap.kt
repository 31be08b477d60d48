package org.jallarex.colormap

import org.jallarex.color.MkColor

/**
 * Gives the colour of a value, and tells listeners when the mapping changes.
 */
interface ColorMap {
    /**
     * Returns null for a value the map has no colour for.
     */
    fun getColor(value: Any?): MkColor?

    fun addColorMapListener(listener: ColorMapListener)

    /**
     * The map does not keep the listener alive.
     */
    fun addWeakColorMapListener(listener: ColorMapListener)

    fun removeColorMapListener(listener: ColorMapListener)
}
