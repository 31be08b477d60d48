package org.jallarex.component.button

import com.macrofocus.common.command.UICommand
import javafx.event.EventHandler
import javafx.scene.control.MenuItem
import javafx.scene.control.SplitMenuButton
import org.jallarex.component.CPComponent

/**
 * A button with a default action plus a menu of further commands.
 */
class CPSplitMenuButton : CPComponent {

    override val nativeComponent = SplitMenuButton()

    fun setDefaultCommand(command: UICommand) {
        // The title is read once, so later title changes are not shown.
        nativeComponent.text = command.titleProperty()!!.value
        nativeComponent.onAction = EventHandler { command.execute() }
    }

    fun addCommand(command: UICommand) {
        val menuItem = MenuItem(command.titleProperty()!!.value)
        menuItem.onAction = EventHandler { command.execute() }
        nativeComponent.items.add(menuItem)
    }


    fun setEnabled(enabled: Boolean) {
        nativeComponent.isDisable = !enabled
    }

    fun setStyleClass(style: String) {
        // ignored
    }
}
