package org.jallarex.colormap.editor

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.selection.SingleSelection
import kotlin.reflect.KClass
import org.jallarex.colormap.MutableColorMap

/**
 * Model for a colormap editor.
 *
 */
interface ColorMapPanelModel<C> {

    /**
     * This holds the single variable whose colormaps the panel edits. Listeners added here make
     * the panel refresh when the selection changes.
     */
    val colorSelection: SingleSelection<C>

    /**
     * Returns the custom colormap.
     *
     * @return the custom colormap
     */
    fun getCustomColorMap(column: C): MutableColorMap

    /**
     * Returns the categorical colormap.
     *
     * @return the categorical colormap
     */
    fun getCategoricalColorMap(column: C): MutableColorMap

    /**
     * Returns the predefined colormap.
     *
     * @return the predefined colormap
     */
    fun getPredefinedColorMap(column: C): MutableColorMap

    /**
     * Returns the format for the given column or null if none available.
     *
     * @return the format for the given column or null if none available
     */
    fun getFormat(column: C): CPFormat<Any>?

    /**
     * Returns the minimum value for numeric values.
     *
     * @return the minimum value for numeric values
     */
    fun getNumericMin(column: C): Number?

    /**
     * Returns the maximum value for numeric values.
     *
     * @return the maximum value for numeric values
     */
    fun getNumericMax(column: C): Number?

    fun getCurrentColorMap(column: C): MutableColorMap?

    fun setCurrentColorMap(column: C, colorMap: MutableColorMap?)

    /**
     * Unlike the numeric and format lookups, this never returns null.
     */
    fun getType(column: C): KClass<*>

}
