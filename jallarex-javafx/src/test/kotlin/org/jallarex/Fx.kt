package org.jallarex

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform

/**
 * Starts JavaFX once for all tests and runs blocks on its thread.
 */
object Fx {
    init {
        // Platform.startup throws if JavaFX is already running. This init runs once, so all tests
        // share one start.
        Platform.startup {}
        // Closing a test's window must not end JavaFX for the next test.
        Platform.setImplicitExit(false)
    }

    fun <T> run(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater {
            try {
                result.complete(block())
            } catch (t: Throwable) {
                result.completeExceptionally(t)
            }
        }
        // Waits at most ten seconds. A failure in block comes back from get wrapped in
        // ExecutionException, and a hang comes back as TimeoutException.
        return result.get(10, TimeUnit.SECONDS)
    }
}
