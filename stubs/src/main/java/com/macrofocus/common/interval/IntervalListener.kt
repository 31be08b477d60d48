// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener to an interval's changes.
package com.macrofocus.common.interval

/**
 * Told of each change of an interval it was added to.
 */
interface IntervalListener {
    fun intervalChanged(event: IntervalEvent)
}
