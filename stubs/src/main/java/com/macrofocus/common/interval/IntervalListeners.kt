// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener list shared by the intervals.
package com.macrofocus.common.interval

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The listeners of one interval.
 */
internal class IntervalListeners {
    private val listeners = CopyOnWriteArrayList<IntervalListener>()

    fun add(listener: IntervalListener) {
        listeners.add(listener)
    }

    fun remove(listener: IntervalListener) {
        listeners.remove(listener)
    }

    fun fire() {
        val event = IntervalEvent()
        for (listener in listeners) {
            listener.intervalChanged(event)
        }
    }
}
