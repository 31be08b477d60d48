package org.jallarex.component.panel

import javafx.scene.Node
import javafx.scene.layout.StackPane
import org.jallarex.component.CPComponent

/**
 * A panel that can show one component on top of another.
 */
class CPOverlayPanel : CPComponent {
    private val pane = StackPane()

    /**
     * Adds rather than replaces, so repeated calls stack more layers, the last on top.
     */
    fun set(component: CPComponent) {
        pane.children.add(component.nativeComponent)
    }

    override val nativeComponent: Node
        get() = pane
}
