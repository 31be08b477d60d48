package org.jallarex.component.panel

import javax.swing.BoxLayout
import javax.swing.JPanel
import org.jallarex.component.CPComponent

/**
 * A panel where components are added from top to bottom, the height of the components can differ.
 */
class CPVerticalPanel : CPComponent {
    override val nativeComponent: JPanel = JPanel()

    init {
        nativeComponent.layout = BoxLayout(nativeComponent, BoxLayout.Y_AXIS)
    }

    /**
     * Children are only appended, so display order is the order of the add calls.
     */
    fun add(component: CPComponent) {
        nativeComponent.add(component.nativeComponent)
    }
}
