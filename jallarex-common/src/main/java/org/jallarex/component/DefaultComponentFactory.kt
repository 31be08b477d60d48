/*
 * Builds components by creating them and running the caller's block on them. A vertical panel is
 * configured through a builder that adds children to it. A label is configured directly, starting
 * from a text property built from the given string.
 */
package org.jallarex.component

import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

class DefaultComponentFactory : ComponentFactory {
    override fun verticalPanel(build: VerticalPanelBuilder.() -> Unit): CPVerticalPanel {
        val component = CPVerticalPanel()
        // The builder wraps this panel, so labels and components made inside the block are added
        // to it in call order.
        DefaultVerticalPanelBuilder(component).build()
        return component
    }

    override fun label(label: String, build: (CPLabel.() -> Unit)?): CPLabel {
        val component = CPLabel(SimpleProperty(label))
        // A null block leaves the label exactly as constructed.
        if (build != null) {
            component.build()
        }

        return component
    }

}
