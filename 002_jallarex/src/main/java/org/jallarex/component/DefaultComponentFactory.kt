package org.jallarex.component

import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

class DefaultComponentFactory : ComponentFactory {
    override fun verticalPanel(build: VerticalPanelBuilder.() -> Unit): CPVerticalPanel =
        CPVerticalPanel().also {
            // The builder runs against the new panel before it is returned, so callers receive it
            // already populated.
            DefaultVerticalPanelBuilder(it).build()
        }

    override fun label(label: String, build: (CPLabel.() -> Unit)?): CPLabel =
        CPLabel(SimpleProperty(label)).also {
            // A null build leaves the label with only its text.
            if (build != null) build(it)
        }

}
