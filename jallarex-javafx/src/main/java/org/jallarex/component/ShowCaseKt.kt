/*
 * Builds a single vertical panel once, when the top-level property is first used, to show the
 * components together. Inside the builder, `add` and `label` append in call order. The panel runs
 * top to bottom: a label, a form of two label/button pairs around a separator, a standalone
 * separator, twenty command buttons and a final label.
 */
@file:JvmName("ShowCaseKt")

package org.jallarex.component

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.button.CPButton
import org.jallarex.component.button.button
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPFormPanel
import org.jallarex.component.panel.CPVerticalPanel

/**
 * Component showcase.
 */
val showCase: CPVerticalPanel = verticalPanel {
    label {
        text = "First label"
    }

    var formPanel = CPFormPanel()
    var separator = CPSeparator()
    
    formPanel.add(
        CPLabel(SimpleProperty.newInstance("Label 1")),
        CPButton(text = SimpleProperty.newInstance("Button 1"))
    )
    formPanel.addSeparator()
    formPanel.add(
        CPLabel(SimpleProperty.newInstance("Label 2")),
        CPButton(text = SimpleProperty.newInstance("Button 2"))
    )
    
    add(formPanel)
    add(separator)

    for (i in 1..20) {
        // A fresh val per iteration lets each command and title capture its own number, for
        // example "Label #3".
        val label = "Label #$i"
        // The button gets its action as a command property, and the build block sets its text
        // afterwards.
        add(button(SimpleProperty.newInstance(Command {
            println("This is a test of $label")
        }), build = {
            text = label
        }))
    }
    label {
        text = "Last label"
    }
}
