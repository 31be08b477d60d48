// Stand-in for the outside library com.macrofocus.common (not served by any registry): a command with an on/off state.
package com.macrofocus.common.command

import com.macrofocus.common.properties.MutableProperty

/**
 * A [UICommand] with an on/off state, shown as a check box or a radio item.
 */
interface ToggleUICommand : UICommand {
    /**
     * The state: true while the command is on.
     */
    fun toggleProperty(): MutableProperty<Boolean>
}
