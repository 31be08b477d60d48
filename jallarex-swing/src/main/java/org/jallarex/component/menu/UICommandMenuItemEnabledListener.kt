package org.jallarex.component.menu

import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import javax.swing.JMenuItem

/**
 * A listener to toggle the [JMenuItem] if the [UICommand] is enabled/disabled.
 *
 */
private class UICommandMenuItemEnabledListener(private val menuItem: JMenuItem) : PropertyListener<Boolean> {
    override fun propertyChanged(event: PropertyEvent<Boolean>) {
        // Throws on a null value; the enabled property must never be null.
        menuItem.isEnabled = event.newValue!!
    }
}
