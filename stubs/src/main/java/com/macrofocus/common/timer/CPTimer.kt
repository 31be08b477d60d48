// Stand-in for the outside library com.macrofocus.common (not served by any registry): a one-shot timer that can be restarted.
package com.macrofocus.common.timer

/**
 * Tells its listener once its delay has passed since the last [restart].
 */
interface CPTimer {
    /**
     * Starts the delay anew; a firing still waiting for its delay is dropped. Safe to call from
     * any thread.
     */
    fun restart()
}
