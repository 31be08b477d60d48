package org.jallarex.component.panel

import javafx.scene.Node
import org.jallarex.component.CPComponent

/**
 * A panel that can show one component on top of another.
 */
class CPOverlayPanel : CPComponent {
    /**
     * This method does nothing; the component passed in is ignored.
     */
    fun set(component: CPComponent) {
    }

    /**
     * Reading this property always throws NotImplementedError.
     */
    override val nativeComponent: Node
        get() = TODO("Not yet implemented")
}
