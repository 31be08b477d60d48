package org.jallarex.component.menu

import com.macrofocus.common.command.Command
import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.command.UICommand
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.Property
import javafx.scene.Node
import org.kamaeleo.component.CPComponent

class CPMenu : CPComponent {
    constructor(title: String) {
        TODO("Not yet implemented")
    }

    constructor(title: Property<String>) {
        TODO("Not yet implemented")
    }

    override val nativeComponent: Node
        get() = TODO("Not yet implemented")

    fun addMenu(title: String): CPMenu = TODO("Not yet implemented")
    fun addMenu(title: Property<String>): CPMenu = TODO("Not yet implemented")
    fun addAction(title: String?, keystroke: String?, command: Command?) {
    }

    fun addAction(command: UICommand?) {
    }

    fun addEllipsisAction(title: String, keystroke: String?, command: Command?) {
    }

    fun addEllipsisAction(command: UICommand?) {
    }

    fun addCheckBox(title: String, keystroke: String?, property: MutableProperty<Boolean>?) {
    }

    fun addCheckBox(command: ToggleUICommand?) {
    }

    /**
     * Each value in values is meant as one radio choice for property.
     */
    fun <T> addRadio(title: String, property: MutableProperty<T>?, vararg values: T) {
    }

    /**
     * Exclusive selection comes from group, which clears the other commands added to it.
     */
    fun addRadio(command: ToggleUICommand, group: ToggleGroup) {
    }

    fun addLink(property: Property<String>, url: String?) {
    }

    fun addSeparator() {
    }

    /**
     * A command that gets the view it acts on through setup; the view may be null.
     */
    interface ViewCommand<V>: Command {
        fun setup(view: V?)
    }
}
