package org.jallarex.component

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.button.CPButton
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

/**
 * Factory of components.
 * A Builder-like pattern.
 */
abstract interface ComponentFactory {

    /**
     * Builder functions call this only after build has run, so an implementation receives a fully
     * configured component.
     */
    fun add(component: CPComponent);

    /**
     * Configure first, then add, then return the same instance so the caller can keep a reference.
     */
    fun verticalPanel(build: CPVerticalPanel.() -> Unit): CPVerticalPanel {
        val component = CPVerticalPanel()
        build(component)
        add(component)
        return component
    }

    fun label(
        textProperty: MutableProperty<String> = SimpleProperty.newInstance(""),
        build: (CPLabel.() -> Unit)? = null,
    ): CPLabel {
        val component = CPLabel(textProperty)
        // A null build skips configuration; the label still gets added.
        build?.invoke(component)
        add(component)
        return component
    }

    fun button(
        command: MutableProperty<Command?> = SimpleProperty.newInstance(null),
        text: MutableProperty<String> = SimpleProperty.newInstance(""),
        build: (CPButton.() -> Unit)? = null,
    ): CPButton {
        val component = CPButton(command, text)
        build?.invoke(component)
        add(component)
        return component
    }
}
