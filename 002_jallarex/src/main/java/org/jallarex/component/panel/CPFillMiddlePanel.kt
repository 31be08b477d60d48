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
    fun setCenter(radioButtons: CPComponent): CPComponent {
        nativeComponent.center = radioButtons.nativeComponent
        return this
    }

    fun setEast(radioButtons: CPComponent): CPComponent {
        nativeComponent.right = radioButtons.nativeComponent
        return this
    }

    fun setWest(radioButtons: CPComponent): CPComponent {
        nativeComponent.left = radioButtons.nativeComponent
        return this
    }
}
