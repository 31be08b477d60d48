/*
 * Extends the read-only mapping with a writable active flag and a setter for each column's current
 * color map. It adds a selection of the coloring column and an editable bounded interval per
 * column.
 */
package org.jallarex.colormapping

import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.selection.MutableSingleSelection
import org.jallarex.colormap.MutableColorMap

interface MutableColorMapping<E, C> : ColorMapping<E, C> {
    override var isActive: Boolean

    fun setCurrentColorMap(column: C, colorMap: MutableColorMap?)

    val colorSelection: MutableSingleSelection<C>?

    fun getCurrentBoundedInterval(column: C): MutableBoundedInterval?
}
