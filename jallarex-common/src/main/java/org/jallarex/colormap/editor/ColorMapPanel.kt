package org.jallarex.colormap.editor

import org.jallarex.component.CPComponent

/**
 * Panel for editing color maps.
 *
 */
interface ColorMapPanel<C> : CPComponent {

    /**
     * Sets the type of color map editor to show.
     * @param type variable editor type
     */
    fun setType(type: Type?)

    /**
     * Selects which of the three editors the panel shows.
     */
    enum class Type {
        Categorical, Predefined, Custom
    }

}
