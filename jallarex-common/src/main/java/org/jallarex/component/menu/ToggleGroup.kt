/*
 * Makes toggle commands mutually exclusive: each added command gets a listener that, once its
 * toggle turns on, switches off every other command in the group.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

/**
 * Turns a collection of [ToggleUICommand] into a radio group.
 *
 */
public class ToggleGroup {
    private val commands = mutableListOf<ToggleUICommand?>()

    fun add(command: ToggleUICommand?) {
        commands.add(command)
        command!!.toggleProperty().addPropertyListener(object: PropertyListener<Boolean> {
            override fun propertyChanged(event: PropertyEvent<Boolean>) {
                // Only a change to true acts, so the false events fired by the commands switched
                // off here do nothing and no cascade follows.
                if (event.newValue == true) {
                    for (c in commands) {
                        if (c !== command) {
                            c!!.toggleProperty().value = false
                        }
                    }
                }
            }
        })
    }
}
