package com.zalrora

import org.jallarex.component.CPComponent
import org.jallarex.geom.Point

/**
 * anchor may be null, so callers must handle a popup without an anchor point.
 */
interface TreeMapPopup {
    fun showPopup(wx: Int, wy: Int, panel: CPComponent)

    fun hidePopup()

    fun repaint()

    /**
     * Returns the anchor point.
     * @return the anchor point
     */
    val anchor: Point?
}
