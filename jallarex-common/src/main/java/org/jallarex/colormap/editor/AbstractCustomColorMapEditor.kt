package org.jallarex.colormap.editor

import org.jallarex.colormap.MutableColorMap

/**
 * Abstract implementation of the custom colormap editor
 */
abstract class AbstractCustomColorMapEditor : CustomColorMapEditor {

    protected var colorMap: MutableColorMap? = null

    /**
     * Numeric bounds of the edited variable. Either may be null.
     */
    protected var min: Number? = null

    protected var max: Number? = null

}
