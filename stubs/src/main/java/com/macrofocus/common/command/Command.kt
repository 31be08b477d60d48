// Stand-in for the outside library com.macrofocus.common (not served by any registry): an action that can be run.
package com.macrofocus.common.command

/**
 * An action that can be run, e.g. from a button or a menu item.
 */
fun interface Command {
    fun execute()
}
