package org.jallarex.component.menu

import com.macrofocus.common.command.UICommand
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.MenuItem
import org.jallarex.component.CPComponent

class CPPopupMenu {
    val nativeComponent: ContextMenu = ContextMenu()

    fun add(command: UICommand?) {
        // Requires a non-null command with a title property.
        val menuItem = MenuItem(command!!.titleProperty()!!.value)
        menuItem.onAction = object : EventHandler<ActionEvent> {
            override fun handle(e: ActionEvent) {
                // Passes the event source to execute, as the menus do.
                command.execute(e.source)
            }
        }
        nativeComponent.items.add(menuItem)
    }

    fun show(component: CPComponent, x: Int, y: Int) {
        // x and y are in the component, as its mouse events give them; ContextMenu.show takes
        // screen coordinates.
        val p = component.nativeComponent.localToScreen(x.toDouble(), y.toDouble())
        nativeComponent.show(component.nativeComponent, p.x, p.y)
    }
}
