/*
 * Stores the requested popup position and owner without drawing anything; hidePopup clears both,
 * and repaint asks the view to redraw only while an owner is set.
 */
package com.zalrora

import org.jallarex.component.CPComponent
import org.jallarex.geom.Point

class DefaultTreeMapPopup(private val view: TreeMapView<*, *, *>) : TreeMapPopup {
    private var position: Point? = null
    private var owner: CPComponent? = null
    override fun showPopup(x: Int, y: Int, owner: CPComponent) {
        position = Point(x, y)
        this.owner = owner
    }

    override fun hidePopup() {
        position = null
        owner = null
    }

    override fun repaint() {
        if (owner != null) {
            view.repaint()
        }
    }

    override val anchor: Point?
        get() = position
}
