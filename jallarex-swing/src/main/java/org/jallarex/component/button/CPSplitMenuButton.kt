package org.jallarex.component.button

import com.macrofocus.common.command.UICommand
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JButton
import org.jallarex.component.CPComponent
import org.jallarex.component.menu.CPPopupMenu

class CPSplitMenuButton : CPComponent {
    override val nativeComponent = JButton()
    private val menu = CPPopupMenu()

    fun setDefaultCommand(command: UICommand) {
        // The title is read once, here, so later title changes don't reach the button. A null
        // title property, or a title that is not a String, throws.
        nativeComponent.action = object : AbstractAction(command.titleProperty()!!.value as String) {
            override fun actionPerformed(e: ActionEvent) {
                command.execute()
            }
        }
    }

    fun addCommand(command: UICommand) {
        // Each added command becomes an item, in call order, of the button's popup menu, which
        // opens on the platform's popup trigger (a right click); the title is read once, here.
        menu.add(command)
        nativeComponent.componentPopupMenu = menu.nativeComponent
    }

    fun setEnabled(enabled: Boolean) {
        nativeComponent.isEnabled = enabled
    }

    fun setStyleClass(style: String) {

    }
}
