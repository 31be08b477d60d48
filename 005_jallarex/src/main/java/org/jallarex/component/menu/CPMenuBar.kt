package org.jallarex.component.menu

import com.macrofocus.common.properties.Property
import javax.swing.JMenuBar
import org.jallarex.component.CPComponent

/**
 * Menus are added to the bar in the order of the addMenu calls, left to right.
 */
class CPMenuBar : CPComponent {
    val menuBar = JMenuBar()

    override val nativeComponent: JMenuBar
        get() = this.menuBar

    fun addMenu(title: String): CPMenu {
        val menu = CPMenu(title)
        menuBar.add(menu.nativeComponent)
        return menu
    }

    /**
     * The menu title follows later changes to the property.
     */
    fun addMenu(title: Property<String?>): CPMenu {
        val menu = CPMenu(title)
        menuBar.add(menu.nativeComponent)
        return menu
    }
}
