// Stand-in for the outside library com.macrofocus.common (not served by any registry): a command with a title and a state to show.
package com.macrofocus.common.command

import com.macrofocus.common.properties.Property

/**
 * A [Command] that a user interface shows with a title, and optionally a keystroke and an icon.
 */
interface UICommand : Command {
    /**
     * Runs the command on behalf of [source], e.g. the menu item that was clicked.
     */
    fun execute(source: Any)

    fun titleProperty(): Property<String>

    /**
     * The keystroke that runs the command, in the form `ctrl S`; null when it has none.
     */
    fun keystrokeProperty(): Property<String>?

    /**
     * The icon shown with the command; null when it has none.
     */
    fun iconProperty(): Property<Any>?

    fun enabledProperty(): Property<Boolean>
}
