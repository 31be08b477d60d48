// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener of a timer.
package com.macrofocus.common.timer

/**
 * Told when a [CPTimer] fires.
 */
interface CPTimerListener {
    fun timerTriggered()
}
