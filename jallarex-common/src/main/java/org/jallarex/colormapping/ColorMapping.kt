/*
 * Declares a read-only mapping from elements to colors. It also gives per-column access to color
 * maps, value format, numeric range and value type, and lets callers register change listeners.
 */
package org.jallarex.colormapping

import com.macrofocus.common.format.CPFormat
import kotlin.reflect.KClass
import org.jallarex.color.MkColor
import org.jallarex.colormap.MutableColorMap

interface ColorMapping<E, C> : Iterable<E> {
    val isActive: Boolean

    /**
     * Returns null when no color applies to the element.
     */
    fun getColor(element: E): MkColor?

    fun addColormappingListener(listener: ColorMappingListener<E, C>)

    /**
     * In AbstractColorMapping, the listener is held weakly and can still be removed by passing the
     * original object.
     */
    fun addWeakColormappingListener(listener: ColorMappingListener<E, C>)

    fun removeColormappingListener(listener: ColorMappingListener<E, C>)

    fun removeColormappingListeners()

    fun getCurrentColorMap(column: C): MutableColorMap?

    fun getCategoricalColorMap(column: C): MutableColorMap?

    fun getCustomColorMap(column: C): MutableColorMap?

    fun getPredefinedColorMap(column: C): MutableColorMap?

    fun getFormat(column: C): CPFormat<*>?

    fun getNumericMin(column: C): Number?

    fun getNumericMax(column: C): Number?

    fun getType(column: C): KClass<out Any>
}
