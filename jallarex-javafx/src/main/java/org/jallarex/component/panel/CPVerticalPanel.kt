package org.jallarex.component.panel

import javafx.scene.layout.VBox
import org.jallarex.component.CPComponent

/**
 * A panel where components are added from top to bottom, the height of the components can differ.
 */
class CPVerticalPanel : CPComponent {
    override val nativeComponent = VBox()

    /**
     * Children are only appended, so display order is the order of the add calls.
     */
    fun add(component: CPComponent) {
        nativeComponent.children.add(component.nativeComponent)
    }
}
