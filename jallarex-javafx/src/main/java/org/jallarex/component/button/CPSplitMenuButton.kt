/*
 * Builds a JavaFX SplitMenuButton from UICommand objects: setDefaultCommand sets the main button's
 * label and click action, and addCommand appends one menu item per command that runs that command
 * when chosen.
 */
package org.jallarex.component.button

import com.macrofocus.common.command.UICommand
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.control.MenuItem
import javafx.scene.control.SplitMenuButton
import org.jallarex.component.CPComponent

/**
 * Split menu button that shows the default command as main item, which is executed when the button is clicked.
 */
class CPSplitMenuButton : CPComponent {
    override val nativeComponent = SplitMenuButton()

    fun setDefaultCommand(command: UICommand) {
        // The title is copied once, so later title changes do not update the label, and a null
        // title property throws.
        nativeComponent.text = command.titleProperty()!!.value
        nativeComponent.onAction = EventHandler<ActionEvent> {
            command.execute()
        }
    }

    fun addCommand(command: UICommand) {
        val item = MenuItem(command.titleProperty()!!.value)
        item.onAction = EventHandler<ActionEvent> {
            command.execute()
        }
        nativeComponent.items.add(item)
    }

    fun setEnabled(enabled: Boolean) {
        nativeComponent.isDisable = !enabled
    }

    fun setStyleClass(style: String) {

    }

}
