/*
 * Builder helpers: button() and container() each create a component, run a configuration lambda
 * with that component as receiver, and return it so calls can nest.
 */
package org.jallarex.component.button

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.panel.CPVerticalPanel

fun button(
    command: MutableProperty<Command?> = SimpleProperty.newInstance(null),
    text: MutableProperty<String> = SimpleProperty.newInstance(""),
    build: (CPButton.() -> Unit)? = null
): CPButton {
    val button = CPButton(command, text)
    // A null build leaves the button with the given, or default empty, command and text.
    if (build != null) {
        button.build()
    }
    return button
}



/*
 * Test
 */

fun container(build: CPVerticalPanel.() -> Unit): CPVerticalPanel {
    val panel = CPVerticalPanel()
    panel.build()
    return panel
}

val test = container {
    button {
        text = "This is a test"
        container { }
    }
}
