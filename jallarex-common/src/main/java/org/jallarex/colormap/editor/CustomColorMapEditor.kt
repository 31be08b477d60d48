/*
 * Declares a component that edits a custom color map from the map, value type, numeric bounds and
 * format, each of which may be null.
 */
package org.jallarex.colormap.editor

import com.macrofocus.common.format.CPFormat
import kotlin.reflect.KClass
import org.jallarex.colormap.MutableColorMap
import org.jallarex.component.CPComponent

/**
 * Interface for editing custom colormaps
 */
interface CustomColorMapEditor : CPComponent {

    fun setColorMap(colorMap: MutableColorMap?, type: KClass<*>?, numericMin: Number?, numericMax: Number?, format: CPFormat<Any>?)

}
