/*
 * Wraps a JavaFX menu bar. Each addMenu call appends a new menu, titled by a property or by fixed
 * text, after the earlier ones and returns it for adding items.
 */
package org.jallarex.component.menu

import com.macrofocus.common.properties.Property
import javafx.scene.control.MenuBar
import org.jallarex.component.CPComponent

class CPMenuBar : CPComponent {
    override val nativeComponent: MenuBar = MenuBar()

    init {
        // On platforms with a system menu bar, the menus appear there rather than in the window.
        nativeComponent.isUseSystemMenuBar = true
    }

    fun addMenu(title: Property<String>): CPMenu {
        val menu = CPMenu(title)
        nativeComponent.menus.add(menu.nativeComponent)
        return menu
    }

    fun addMenu(title: String): CPMenu {
        val menu = CPMenu(title)
        nativeComponent.menus.add(menu.nativeComponent)
        return menu
    }
}
