/*
 * Runs the toggle command on each action event, passing the event source; it leaves the toggle
 * property itself untouched.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.ToggleUICommand

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

/**
 * Delegates to the [ToggleUICommand] command.
 *
 */
private class ToggleCommandActionListener(private val command: ToggleUICommand) : ActionListener {
    override fun actionPerformed(e: ActionEvent) {
        command.execute(e.source)
    }
}
