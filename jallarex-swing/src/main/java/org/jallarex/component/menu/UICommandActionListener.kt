/*
 * Runs the command whenever the attached component fires an action, handing it the event source as
 * its argument.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.UICommand

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

/**
 * Delegates to the [UICommand] command.
 *
 */
internal class UICommandActionListener(private val command: UICommand) : ActionListener {
    override fun actionPerformed(e: ActionEvent) {
        command.execute(e.source)
    }
}
