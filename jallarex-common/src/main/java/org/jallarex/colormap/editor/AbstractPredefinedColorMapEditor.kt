/*
 * Holds the color map, numeric bounds and format that predefined editors work on. All start null
 * and are left for subclasses to fill.
 */
package org.jallarex.colormap.editor

import com.macrofocus.common.format.CPFormat
import org.jallarex.colormap.MutableColorMap

/**
 * Abstract implementation of the predefined colormap editor
 */
abstract class AbstractPredefinedColorMapEditor : PredefinedColorMapEditor {

    protected var colorMap: MutableColorMap? = null

    protected var min: Number? = null

    protected var max: Number? = null

    protected var format: CPFormat<Any>? = null

}
