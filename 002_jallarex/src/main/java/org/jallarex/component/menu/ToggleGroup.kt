package org.jallarex.component.menu

import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

/**
 * Tracks a group of toggle commands and makes sure that only one is active.
 */
class ToggleGroup {
    /**
     * Null entries are accepted into the list, but add dereferences each one with !!, so a null
     * command throws after it has already been stored.
     */
    private val commands = mutableListOf<ToggleUICommand?>()

    fun add(command: ToggleUICommand?) {
        commands.add(command)
        command!!.toggleProperty().addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(event: PropertyEvent<Boolean>) {
                // Only a switch to true clears the others, so switching a command off never forces
                // another one on and the group may end with none active.
                if (event.newValue) {
                    commands.forEach {
                        if (it != command) {
                            it!!.toggleProperty().value = false
                        }
                    }
                }
            }

        })
    }
}
