/*
 * Backs vertical-panel blocks by creating labels that are appended to the wrapped panel.
 */
package org.jallarex.component

import com.macrofocus.common.properties.MutableProperty
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

class DefaultVerticalPanelBuilder(override val panel: CPVerticalPanel) : VerticalPanelBuilder {

    override fun label(label: MutableProperty<String>, build: (CPLabel.() -> Unit)?): CPLabel {
        val component = CPLabel(label)
        if (build != null) {
            component.build()
        }
        // The label is added only after its block has run, so it joins the panel already
        // configured.
        panel.add(component)
        return component
    }
}
