/*
 * Declares a component that edits a categorical color map, given the map and its value type.
 */
package org.jallarex.colormap.editor

import kotlin.reflect.KClass
import org.jallarex.colormap.MutableColorMap
import org.jallarex.component.CPComponent

/**
 * Interface for editing categorical colormaps
 */
interface CategoricalColorMapEditor : CPComponent {

    fun setColorMap(colorMap: MutableColorMap?, type: KClass<*>?)

}
