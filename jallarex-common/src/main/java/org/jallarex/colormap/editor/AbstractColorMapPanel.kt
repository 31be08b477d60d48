/*
 * Base for color map panels that keep their view in step with a model's column selection and with
 * the shown color map. Whenever either reference is replaced, the panel moves its listener from
 * the old object to the new one. Subclasses supply the two refresh hooks.
 */
package org.jallarex.colormap.editor

import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener
import org.jallarex.colormap.ColorMap
import org.jallarex.colormap.ColorMapEvent
import org.jallarex.colormap.ColorMapListener

/**
 * Implements a basic colormap editor
 *
 */
abstract class AbstractColorMapPanel<C : Any> : ColorMapPanel<C> {

    /**
     * A change of selected column refreshes the selected variable first and then the color map.
     */
    val colorVariableSelectionListener: SelectionListener<C> = object : SelectionListener<C> {
        override fun selectionChanged(selectionEvent: SelectionEvent<C>) {
            updateSelectedVariable()
            updateColorMap()
        }
    }

    /**
     * Edits to the watched color map refresh only the selected variable, never the map view.
     */
    val colorMapListener: ColorMapListener = object : ColorMapListener {
        override fun colorMapChanged(event: ColorMapEvent) {
            updateSelectedVariable()
        }
    }

    protected var model: ColorMapPanelModel<C>? = null
        set(model) {
            // Detaching from the old model first keeps a replaced model from still driving this
            // panel.
            if (field != null) {
                field!!.colorSelection.removeSelectionListener(colorVariableSelectionListener)
            }

            field = model

            if (field != null) {
                field!!.colorSelection.addSelectionListener(colorVariableSelectionListener)
                // A non-null model triggers an immediate refresh, while assigning null only
                // detaches and leaves the view as it was.
                updateSelectedVariable()
                updateColorMap()
            }
        }

    /**
     * Unlike the model setter, replacing the color map calls neither refresh hook.
     */
    protected var colorMap: ColorMap? = null
        set(colormap) {
            if (field != null) {
                field!!.removeColorMapListener(colorMapListener)
            }

            field = colormap

            if (field != null) {
                field!!.addColorMapListener(colorMapListener)
            }
        }

    protected abstract fun updateSelectedVariable()

    protected abstract fun updateColorMap()

}
