// Stand-in for the outside library com.macrofocus.common (not served by any registry): a thread pool behind ExecutorService.
package com.macrofocus.common.concurrent

import com.macrofocus.common.command.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs at most [maxThreads] tasks at once on daemon threads named after [name]; further tasks wait
 * in a queue. When [minThreads] is below [maxThreads], threads idle for a minute end.
 */
internal class ThreadPoolExecutorService(name: String, minThreads: Int, maxThreads: Int) : ExecutorService {
    private val executor: ThreadPoolExecutor

    init {
        require(maxThreads >= 1 && minThreads in 0..maxThreads) { "Needs 0 <= minThreads <= maxThreads and maxThreads >= 1" }
        val count = AtomicInteger()
        val factory = ThreadFactory { runnable ->
            Thread(runnable, "$name-${count.incrementAndGet()}").apply { isDaemon = true }
        }
        executor = ThreadPoolExecutor(maxThreads, maxThreads, 60, TimeUnit.SECONDS, LinkedBlockingQueue(), factory)
        executor.allowCoreThreadTimeOut(minThreads < maxThreads)
    }

    override fun <T> submit(task: Callable<T>): Future<T> {
        val future = executor.submit(java.util.concurrent.Callable { task.call() })
        return object : Future<T> {
            override val isDone: Boolean
                get() = future.isDone

            override val isCancelled: Boolean
                get() = future.isCancelled

            override fun get(): T = future.get()

            override fun cancel(mayInterruptIfRunning: Boolean): Boolean = future.cancel(mayInterruptIfRunning)
        }
    }
}
