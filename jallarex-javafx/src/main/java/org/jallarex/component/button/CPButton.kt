package org.jallarex.component.button

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import javafx.event.EventHandler
import javafx.scene.control.Button
import org.jallarex.component.CPComponent
import org.jallarex.component.bind

class CPButton(
    command: MutableProperty<Command?> = SimpleProperty.newInstance(null),
    text: MutableProperty<String> = SimpleProperty.newInstance("")
) : CPComponent {
    /**
     * Command executed when the button is clicked.
     */
    var command by command

    /**
     * Text displayed on the button.
     */
    var text by text

    /**
     * The native button starts with the property's current text; the binding in init keeps the two
     * in step afterwards.
     */
    override val nativeComponent = Button(text.value)

    init {
        text bind nativeComponent.textProperty()
        // Reads the command at click time, so replacing it later takes effect, and a null command
        // makes the click do nothing.
        nativeComponent.onAction = EventHandler { _ ->
            command.value?.execute()
        }
    }

    /**
     * Set if this button should be visible.
     */
    fun setVisible(visible: Boolean) {
        // A hidden button is not drawn, takes no clicks and gives up its layout space.
        nativeComponent.isVisible = visible
        nativeComponent.isManaged = visible
    }
}
