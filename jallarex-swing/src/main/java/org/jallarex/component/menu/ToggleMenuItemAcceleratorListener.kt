/*
 * Updates a check box menu item's keyboard shortcut whenever the string property it listens to
 * changes.
 */
package org.jallarex.component.menu

import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import javax.swing.JCheckBoxMenuItem
import javax.swing.KeyStroke

/**
 * Listener to the accelerator property of the [ToggleUICommand].
 *
 */
private class ToggleMenuItemAcceleratorListener(private val menuItem: JCheckBoxMenuItem) : PropertyListener<String> {
    override fun propertyChanged(event: PropertyEvent<String>) {
        // getKeyStroke returns null for a null or unparseable string, which clears the
        // accelerator.
        menuItem.accelerator = KeyStroke.getKeyStroke(event.newValue)
    }
}
