/*
 * Receiver type for vertical-panel blocks: it exposes the target panel and helpers that put
 * children into it.
 */
package org.jallarex.component

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

interface VerticalPanelBuilder {
    val panel: CPVerticalPanel

    /**
     * Each call without a label gets a new empty property, not one shared between labels.
     */
    fun label(label: MutableProperty<String> = SimpleProperty(""), build: (CPLabel.() -> Unit)? = null): CPLabel

    fun add(component: CPComponent) {
        panel.add(component)
    }
}
