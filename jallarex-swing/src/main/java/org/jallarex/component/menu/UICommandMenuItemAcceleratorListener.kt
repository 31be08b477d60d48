/*
 * Replaces the menu item's accelerator with the key stroke parsed from each new string value; a
 * null or unparseable string clears it.
 */
package org.jallarex.component.menu

import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import javax.swing.JMenuItem
import javax.swing.KeyStroke

private class UICommandMenuItemAcceleratorListener(private val menuItem: JMenuItem) : PropertyListener<String> {
    override fun propertyChanged(event: PropertyEvent<String>) {
        menuItem.accelerator = KeyStroke.getKeyStroke(event.newValue)
    }
}
