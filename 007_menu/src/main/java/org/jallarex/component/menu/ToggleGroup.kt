package org.jallarex.component.menu

import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

/**
 * Keeps at most one member's toggle property true at a time; clearing a member's toggle selects
 * nothing else, so the group can end with no member selected.
 */
class ToggleGroup {
    private val commands: MutableList<ToggleUICommand?>? = ArrayList<ToggleUICommand?>()
    /**
     * Members are kept in insertion order, and adding the same command twice registers a second
     * listener on it.
     */
    fun add(command: ToggleUICommand?) {
        commands!!.add(command)
        command!!.toggleProperty().addPropertyListener(object : PropertyListener<Boolean> {
            // Setting the other members to false fires their listeners too, but a false value does
            // nothing here, so the change does not cascade.
            override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                // Selecting one command deselects all others in the group
                if (event.newValue as kotlin.Boolean) {
                    for (toggleUICommand in commands!!) {
                        // Compares by identity, so the command just selected stays true even if
                        // another member is equal to it.
                        if (toggleUICommand !== command) {
                            toggleUICommand!!.toggleProperty().value = (false)
                        }
                    }
                }
            }
        })
    }
}
