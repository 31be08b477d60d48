// Stand-in for the outside library com.macrofocus.common (not served by any registry): base of commands with a title.
package com.macrofocus.common.command

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.Property
import com.macrofocus.common.properties.SimpleProperty

/**
 * A [UICommand] titled [title], enabled at first, with no keystroke and no icon. Subclasses
 * implement [execute] with a source; [execute] without one passes the command itself as source.
 */
abstract class AbstractUICommand(title: String) : UICommand {
    private val title = SimpleProperty(title)
    private val enabled = SimpleProperty(true)

    override fun execute() {
        execute(this)
    }

    override fun titleProperty(): MutableProperty<String> = title

    override fun keystrokeProperty(): Property<String>? = null

    override fun iconProperty(): Property<Any>? = null

    override fun enabledProperty(): MutableProperty<Boolean> = enabled
}
