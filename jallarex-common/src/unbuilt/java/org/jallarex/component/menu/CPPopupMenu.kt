/*
 * Declares a popup menu component that takes UICommand entries through add and whose show takes
 * another CPComponent with x and y integers.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.UICommand
import org.jallarex.component.CPComponent

class CPPopupMenu : CPComponent {
    override val nativeComponent: () -> Unit
        get() = TODO("Not yet implemented")

    public fun add(command: UICommand?) {
    }

    public fun show(component: CPComponent, x: Int, y: Int) {
    }

}
