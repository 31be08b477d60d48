/*
 * Copies each new value of a Boolean property onto the check box menu item's enabled state.
 */
package org.jallarex.component.menu

import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import javax.swing.JCheckBoxMenuItem

private class ToggleMenuItemEnabledListener(private val menuItem: JCheckBoxMenuItem) : PropertyListener<Boolean> {
    override fun propertyChanged(event: PropertyEvent<Boolean>) {
        // A null new value fails here.
        menuItem.isEnabled = event.newValue!!
    }
}
