/*
 * Creates vertical panels and labels from configuration blocks that run on the new component.
 */
package org.jallarex.component

import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

interface ComponentFactory {
    fun verticalPanel(build: (VerticalPanelBuilder.() -> Unit)): CPVerticalPanel
    fun label(label: String = "", build: (CPLabel.() -> Unit)? = null): CPLabel
}
