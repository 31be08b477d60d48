/*
 * Stacks components on top of one another in a panel with OverlayLayout, so all share one area.
 * Each call to set adds another layer rather than replacing one.
 */
package org.jallarex.component.panel

import javax.swing.JPanel
import javax.swing.OverlayLayout
import org.jallarex.component.CPComponent

class CPOverlayPanel : CPComponent {
    override val nativeComponent: JPanel = JPanel()

    init {
        with(nativeComponent) {
            layout = OverlayLayout(this)
        }
    }

    fun set(component: CPComponent) {
        nativeComponent.add(component.nativeComponent)
    }
}
