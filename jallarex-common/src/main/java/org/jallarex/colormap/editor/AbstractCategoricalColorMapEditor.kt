package org.jallarex.colormap.editor

import org.jallarex.colormap.MutableColorMap

/**
 * Abstract implementation of the categorical colormap editor
 */
abstract class AbstractCategoricalColorMapEditor : CategoricalColorMapEditor {

    /**
     * Null until a colormap is assigned, so subclasses must handle null.
     */
    protected var colorMap: MutableColorMap? = null

}
