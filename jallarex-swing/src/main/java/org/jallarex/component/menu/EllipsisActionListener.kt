/*
 * Runs the wrapped command on each action event, passing the event source to its execute method.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.UICommand

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

private class EllipsisActionListener(private val command: UICommand) : ActionListener {
    override fun actionPerformed(e: ActionEvent) {
        command.execute(e.source)
    }
}
