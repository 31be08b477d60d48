package org.jallarex.component.menu

import com.macrofocus.common.command.UICommand
import javafx.scene.Node
import org.kamaeleo.component.CPComponent

class CPPopupMenu: CPComponent {
    override val nativeComponent: Node
        get() = TODO("Not yet implemented")

    fun add(command: UICommand?) {
    }

    /**
     * x and y give the popup position relative to component.
     */
    fun show(component: CPComponent, x: Int, y: Int) {
    }
}
