package org.jallarex.colormap

import org.jallarex.palette.MutablePalette

/**
 * A colour map whose palette can be changed; listeners hear each change.
 */
interface MutableColorMap : ColorMap {
    /**
     * The palette the map reads its colours from.
     */
    val palette: MutablePalette
}
