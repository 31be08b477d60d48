// Stand-in for the outside library com.macrofocus.common (not served by any registry): the pending result of a background task.
package com.macrofocus.common.command

/**
 * The result of a task that runs in the background.
 */
interface Future<T> {
    /**
     * True once the task has ended, normally, by an exception or by being cancelled.
     */
    val isDone: Boolean

    val isCancelled: Boolean

    /**
     * Waits for the task to end and returns its result; throws what the task threw, wrapped in an
     * [java.util.concurrent.ExecutionException], or a
     * [java.util.concurrent.CancellationException] if it was cancelled.
     */
    fun get(): T

    /**
     * Cancels the task unless it has ended, interrupting it if it runs and [mayInterruptIfRunning]
     * is true; returns false when it could not be cancelled.
     */
    fun cancel(mayInterruptIfRunning: Boolean): Boolean
}
