package org.jallarex.component.panel

import javafx.scene.layout.BorderPane
import org.jallarex.component.CPComponent

/**
 * A panel designed to stretch the middle of the border, while keeping the rest with their minimal size.
 */
class CPFillMiddlePanel : CPComponent {
    override val nativeComponent = BorderPane()

    /**
     * Each setter returns this so calls can be chained; the center region takes the remaining
     * space while the side regions keep their preferred widths.
     */
    fun setCenter(component: CPComponent): CPComponent {
        nativeComponent.center = component.nativeComponent
        return this
    }

    fun setEast(component: CPComponent): CPComponent {
        nativeComponent.right = component.nativeComponent
        return this
    }

    fun setWest(component: CPComponent): CPComponent {
        nativeComponent.left = component.nativeComponent
        return this
    }
}
