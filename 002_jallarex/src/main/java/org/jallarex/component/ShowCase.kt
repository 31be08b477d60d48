package org.jallarex.component

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.button.CPButton
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPFormPanel

/**
 * Demo panel: labels, a two-row form with a separator, then twenty buttons.
 */
val showCase = verticalPanel {
    label {
        text = "First label"
    }

    val formPanel = CPFormPanel()
    val separator = CPSeparator()

    formPanel.add(
        CPLabel(SimpleProperty.newInstance("Label 1")),
        CPButton(label = SimpleProperty.newInstance("Button 1"))
    )
    formPanel.addSeparator()
    formPanel.add(
        CPLabel(SimpleProperty.newInstance("Label 2")),
        CPButton(label = SimpleProperty.newInstance("Button 2"))
    )
    this.add(
        formPanel
    )
    this.add(
        separator
    )

    for (i in 1..20) {
        // Each button captures its own labelText, so clicking the third button prints "This is a
        // test of Label #3".
        val labelText = "Label #$i"
        button(
            command = SimpleProperty.newInstance(Command {
                println("This is a test of $labelText")
            })
        ) {
            text = labelText
        }
    }

    label {
        text = "Last label"
    }
}
