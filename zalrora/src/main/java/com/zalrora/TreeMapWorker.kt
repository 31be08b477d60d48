package com.zalrora

/**
 * Lets long-running tree map work be cancelled, queried and given Int progress.
 */
interface TreeMapWorker {
    fun cancel()
    fun isCancelled(): Boolean
    fun setProgress(progress: Int)
}
