package org.jallarex.component.panel

import javafx.scene.layout.VBox
import org.jallarex.component.CPComponent

/**
 * CPVerticalFlowPanel layout the components in order from top to bottom,
 * the height of the components can differ but the widths are similar.
 */
class CPVerticalFlowPanel(vararg components: CPComponent) : CPComponent {
    override val nativeComponent = VBox()
    /**
     * The list mirrors the VBox children in the same order; set clears both together so they stay
     * in step.
     */
    protected var components: MutableList<CPComponent> = mutableListOf()

    init {
        components.forEach {
            add(it)
        }
    }

    fun set(vararg components: CPComponent) {
        this.components.clear()
        nativeComponent.children.clear()
        components.forEach {
            add(it)
        }
    }

    fun add(component: CPComponent) {
        components.add(component)
        nativeComponent.children.add(component.nativeComponent)
    }

    /**
     * A hidden panel is not drawn and gives up its space in the layout.
     */
    fun setVisible(visible: Boolean) {
        this.nativeComponent.isVisible = visible
        this.nativeComponent.isManaged = visible
    }
}
