/*
 * Sets the check box menu item's checked state to each new value of the Boolean property, so the
 * item follows it.
 */
package org.jallarex.component.menu

import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import javax.swing.JCheckBoxMenuItem

/**
 * Listener to the [ToggleUICommand] toggle property.
 *
 */
private class ToggleMenuItemStateListener(private val menuItem: JCheckBoxMenuItem) : PropertyListener<Boolean> {
    override fun propertyChanged(event: PropertyEvent<Boolean>) {
        menuItem.state = event.newValue!!
    }
}
