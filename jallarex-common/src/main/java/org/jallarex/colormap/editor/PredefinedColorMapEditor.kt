/*
 * Declares a component that edits a predefined color map with nullable numeric bounds and format,
 * but no value type.
 */
package org.jallarex.colormap.editor

import com.macrofocus.common.format.CPFormat
import org.jallarex.colormap.MutableColorMap
import org.jallarex.component.CPComponent

/**
 * Interface for editing predefined colormaps
 */
interface PredefinedColorMapEditor : CPComponent {

    fun setColorMap(predefinedColorMap: MutableColorMap?, numericMin: Number?, numericMax: Number?, format: CPFormat<Any>?)

}
