package org.jallarex.colormap.editor

import com.macrofocus.common.format.CPFormat

import kotlin.reflect.KClass

import org.jallarex.colormap.MutableColorMap
import org.jallarex.component.CPComponent

/**
 * Custom color map editor.
 */
interface CustomColorMapEditor : CPComponent {
    /**
     * Replaces the edited color map; type, min, max and format are passed together and min, max
     * and format may each be null.
     */
    fun setColorMap(colorMap: MutableColorMap, type: KClass<*>, min: Number?, max: Number?, format: CPFormat<Any>?)
}
