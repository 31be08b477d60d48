// Stand-in for the outside library com.macrofocus.common (not served by any registry): a task that returns a result.
package com.macrofocus.common.concurrent

/**
 * A task that returns a result, to be run by an [ExecutorService].
 */
interface Callable<T> {
    fun call(): T
}
