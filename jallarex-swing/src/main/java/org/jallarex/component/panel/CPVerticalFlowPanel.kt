/*
 * Stacks components top to bottom in a BoxLayout panel. Constructor components are added in order,
 * add appends one more, and set empties the panel before adding its own list.
 */
package org.jallarex.component.panel

import javax.swing.BoxLayout
import javax.swing.JPanel
import org.jallarex.component.CPComponent

class CPVerticalFlowPanel(vararg components: CPComponent): CPComponent {
	override lateinit var nativeComponent: JPanel

	init {
		nativeComponent = JPanel()
		with(nativeComponent) {
			layout = BoxLayout(this, BoxLayout.Y_AXIS)
		}
		components.forEach { add(it) }
	}

    @Suppress("unused")
	fun set(vararg components: CPComponent) {
		nativeComponent.removeAll()
		components.forEach { add(it) }
	}

	fun add(component: CPComponent) {
		nativeComponent.add(component.nativeComponent)
	}

    @Suppress("unused")
	fun setVisible(visible: Boolean) {
		nativeComponent.isVisible = visible
	}
}
