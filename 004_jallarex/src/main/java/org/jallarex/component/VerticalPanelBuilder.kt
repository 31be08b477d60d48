package org.jallarex.component

import com.macrofocus.common.properties.Property
import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

interface VerticalPanelBuilder {
    val panel: CPVerticalPanel

    /**
     * Each call creates a new empty property by default, so labels never share one.
     */
    fun label(label: Property<String> = SimpleProperty(""), build: (CPLabel.() -> Unit)? = null): CPLabel
}
