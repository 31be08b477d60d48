// Stand-in for the outside library com.macrofocus.common (not served by any registry): the timer behind CPHelper.createTimer.
package com.macrofocus.common.timer

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.SwingUtilities

/**
 * Fires [listener] once [delayMillis] have passed since the last [restart], on the thread kind
 * that created it: the JavaFX Application Thread, the Swing event dispatch thread, or else a
 * background timer thread. With [coalesce], a firing is dropped while the previous one still
 * waits to run on its thread.
 */
internal class UiThreadTimer(
    private val name: String,
    private val delayMillis: Int,
    private val coalesce: Boolean,
    private val listener: CPTimerListener,
) : CPTimer {
    private val dispatch: (Runnable) -> Unit = dispatcherOfCurrentThread()
    private val pending = AtomicBoolean(false)
    private var scheduled: ScheduledFuture<*>? = null

    override fun restart() {
        synchronized(this) {
            scheduled?.cancel(false)
            scheduled = scheduler.schedule({ fire() }, delayMillis.toLong(), TimeUnit.MILLISECONDS)
        }
    }

    private fun fire() {
        if (coalesce && !pending.compareAndSet(false, true)) {
            return
        }
        dispatch(Runnable {
            pending.set(false)
            try {
                listener.timerTriggered()
            } catch (t: Throwable) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), t)
            }
        })
    }

    override fun toString(): String = "CPTimer[$name, ${delayMillis}ms]"

    private companion object {
        // The names JavaFX and AWT give their UI threads. Comparing names first keeps programs
        // from loading JavaFX, or starting AWT, only to ask whether they are on its thread.
        const val FX_THREAD_NAME = "JavaFX Application Thread"
        const val EDT_NAME_PREFIX = "AWT-EventQueue"

        val scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "CPTimer").apply { isDaemon = true }
        }

        fun dispatcherOfCurrentThread(): (Runnable) -> Unit {
            val thread = Thread.currentThread()
            return when {
                thread.name == FX_THREAD_NAME && FxThread.isCurrent() -> { runnable -> FxThread.runLater(runnable) }
                thread.name.startsWith(EDT_NAME_PREFIX) && SwingUtilities.isEventDispatchThread() -> { runnable -> SwingUtilities.invokeLater(runnable) }
                else -> { runnable -> runnable.run() }
            }
        }
    }
}

/**
 * The only place that touches JavaFX; it is loaded only once a timer is created on the JavaFX
 * Application Thread, so JavaFX is needed at run time only by JavaFX programs.
 */
private object FxThread {
    fun isCurrent(): Boolean = javafx.application.Platform.isFxApplicationThread()

    fun runLater(runnable: Runnable) = javafx.application.Platform.runLater(runnable)
}
