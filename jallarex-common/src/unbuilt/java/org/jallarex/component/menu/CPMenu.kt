/*
 * Declares a menu component whose builder methods mostly come in pairs: one form takes plain
 * strings, keystroke text and a Command or property, the other a ready-made UICommand or
 * ToggleUICommand; title overloads accept either a String or a Property<String>.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.Command
import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.command.UICommand
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.Property
import org.jallarex.component.CPComponent

class CPMenu : CPComponent {

    public constructor(title: String) {
        TODO("Not yet implemented")
    }

    public constructor(title: Property<String>) {
        TODO("Not yet implemented")
    }

    override val nativeComponent: () -> Unit
        get() = TODO("Not yet implemented")

    public fun addMenu(title: String): CPMenu {
        TODO("Not yet implemented")
    }

    public fun addMenu(title: Property<String>): CPMenu {
        TODO("Not yet implemented")
    }

    public fun addAction(title: String?, keystroke: String?, command: Command?) {
    }

    public fun addAction(command: UICommand?) {
    }

    public fun addEllipsisAction(title: String, keystroke: String?, command: Command?) {
    }

    public fun addEllipsisAction(command: UICommand?) {
    }

    public fun addCheckBox(title: String, keystroke: String?, property: MutableProperty<Boolean>?) {
    }

    public fun addCheckBox(command: ToggleUICommand?) {
    }

    public fun <T> addRadio(title: String, property: MutableProperty<T>?, vararg values: T) {
    }

    /**
     * The group passed here is a ToggleGroup, which turns the group's other commands off when this
     * command's toggle turns on.
     */
    public fun addRadio(command: ToggleUICommand, group: ToggleGroup) {
    }

    public fun addLink(property: Property<String>, url: String?) {
    }

    public fun addSeparator() {
    }

    /**
     * Nested interface extending Command with a setup step that receives a nullable view of type
     * V.
     */
    public interface ViewCommand<V> : Command {
        public fun setup(view: V?)
    }
}
