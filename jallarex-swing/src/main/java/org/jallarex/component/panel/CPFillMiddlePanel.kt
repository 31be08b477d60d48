/*
 * Wraps a BorderLayout panel whose centre, east and west regions are filled by the setters, each
 * returning the panel for chaining. Setting a region again adds another child, and BorderLayout
 * lays out only the latest.
 */
package org.jallarex.component.panel

import java.awt.BorderLayout
import javax.swing.JPanel
import org.jallarex.component.CPComponent

class CPFillMiddlePanel: CPComponent {
    override val nativeComponent: JPanel = JPanel(BorderLayout())

    fun setCenter(component: CPComponent): CPComponent {
        nativeComponent.add(component.nativeComponent, BorderLayout.CENTER)
        return this
    }

    fun setEast(component: CPComponent): CPComponent {
        nativeComponent.add(component.nativeComponent, BorderLayout.EAST)
        return this
    }

    fun setWest(component: CPComponent): CPComponent {
        nativeComponent.add(component.nativeComponent, BorderLayout.WEST)
        return this
    }
}
