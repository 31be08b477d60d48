/*
 * Sets the menu item's icon whenever the property's new value is an Icon.
 */
package org.jallarex.component.menu

import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import javax.swing.Icon
import javax.swing.JMenuItem

private class UICommandMenuItemIconListener(private val menuItem: JMenuItem) : PropertyListener<Any> {
    override fun propertyChanged(event: PropertyEvent<Any>) {
        val newValue = event.newValue
        // Any other value, null included, leaves the current icon unchanged.
        if (newValue is Icon) {
            menuItem.icon = newValue
        }
    }
}
