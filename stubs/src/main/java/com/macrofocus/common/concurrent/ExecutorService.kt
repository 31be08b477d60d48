// Stand-in for the outside library com.macrofocus.common (not served by any registry): runs tasks in the background.
package com.macrofocus.common.concurrent

import com.macrofocus.common.command.Future

/**
 * Runs tasks on background threads.
 */
interface ExecutorService {
    /**
     * Queues [task] to run and returns its pending result.
     */
    fun <T> submit(task: Callable<T>): Future<T>
}
