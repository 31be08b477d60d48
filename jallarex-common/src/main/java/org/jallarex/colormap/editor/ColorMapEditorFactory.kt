package org.jallarex.colormap.editor

/**
 * Factory to create panels to edit color maps.
 */
interface ColorMapEditorFactory {

    /**
     * Creates a new color map panel.
     */
    fun createColorMapPanel(): ColorMapPanel<*>?

}
