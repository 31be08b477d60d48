package org.jallarex.component

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.MutableProperty
import org.jallarex.component.button.CPButton
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

/**
 * Components appear in the panel in the order these methods are called.
 */
class VerticalPanelBuilder(val panel: CPVerticalPanel) {
    /**
     * build runs before the label is added to the panel, so its settings are in place when it
     * appears; null skips customisation.
     */
    fun label(
        label: MutableProperty<String?>,
        build: (CPLabel.() -> Unit)?
    ): CPLabel {
        val component = CPLabel(label)
        build?.invoke(component)
        panel.add(component)
        return component
    }

    fun add(component: CPComponent) {
        panel.add(component)
    }

    fun button(
        command: MutableProperty<Command?>,
        label: MutableProperty<String?>,
        build: (CPButton.() -> Unit)?
    ): CPButton {
        val component = CPButton(command, label)
        build?.invoke(component)
        panel.add(component)
        return component
    }
}
