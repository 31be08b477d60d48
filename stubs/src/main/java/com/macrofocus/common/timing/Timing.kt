// Stand-in for the outside library com.macrofocus.common (not served by any registry): measures how long a step takes.
package com.macrofocus.common.timing

/**
 * Measures the time from [start] to [stop].
 */
class Timing {
    private var startNanos = 0L
    private var lastDuration = 0L

    fun start() {
        startNanos = System.nanoTime()
    }

    fun stop() {
        lastDuration = (System.nanoTime() - startNanos) / 1_000_000
    }

    /**
     * The milliseconds between the last [start] and [stop]; 0 before the first stop.
     */
    fun getLastDuration(): Long = lastDuration
}
