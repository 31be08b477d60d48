// Stand-in for the outside library com.macrofocus.common (not served by any registry): platform services (timers, threads, type tests).
package com.macrofocus.common.crossplatform

import com.macrofocus.common.concurrent.ExecutorService
import com.macrofocus.common.concurrent.ThreadPoolExecutorService
import com.macrofocus.common.timer.CPTimer
import com.macrofocus.common.timer.CPTimerListener
import com.macrofocus.common.timer.UiThreadTimer
import kotlin.reflect.KClass

/**
 * Platform services: timers, thread pools, the clock and tests on value types.
 */
class CPHelper private constructor() {
    /**
     * True when running on macOS.
     */
    val isMac: Boolean = System.getProperty("os.name", "").lowercase().startsWith("mac")

    /**
     * The current time in milliseconds since 1970-01-01 UTC.
     */
    val currentTimeMillis: Long
        get() = System.currentTimeMillis()

    /**
     * Creates a timer named [name] that tells [listener] once [delayMillis] have passed since its
     * last restart; it starts only on its first restart. The listener runs on the thread kind that
     * calls this: the JavaFX Application Thread, the Swing event dispatch thread, or else a
     * background timer thread. With [coalesce], a firing is dropped while the previous one still
     * waits to run.
     */
    fun createTimer(name: String, delayMillis: Int, coalesce: Boolean, listener: CPTimerListener): CPTimer =
        UiThreadTimer(name, delayMillis, coalesce, listener)

    /**
     * Creates a pool of daemon threads named after [name] that runs at most [maxThreads] tasks at
     * once; when [minThreads] is below [maxThreads], idle threads end after a minute.
     */
    fun newFixedThreadPool(name: String, minThreads: Int, maxThreads: Int): ExecutorService =
        ThreadPoolExecutorService(name, minThreads, maxThreads)

    /**
     * Sleeps for [millis] milliseconds; an interrupt ends the sleep early and stays set.
     */
    fun sleep(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }

    fun isArray(type: KClass<*>): Boolean = type.java.isArray

    /**
     * True for number types, boxed or primitive.
     */
    fun isNumericType(type: KClass<*>): Boolean = Number::class.java.isAssignableFrom(type.javaObjectType)

    /**
     * True for dates and times: [java.util.Date], [java.util.Calendar] and [java.time.temporal.Temporal].
     */
    fun isTemporalType(type: KClass<*>): Boolean =
        TEMPORAL_TYPES.any { it.isAssignableFrom(type.javaObjectType) }

    /**
     * True for values shown as pictures or colours: JavaFX paints and images, AWT colours and
     * images, and Swing icons. Types are matched by name, so no UI toolkit is loaded for the test.
     */
    fun isVisualType(type: KClass<*>): Boolean = supertypeNames(type.javaObjectType).any { it in VISUAL_TYPE_NAMES }

    /**
     * True when a value of type [from] is also of type [to].
     */
    fun isAssignableFrom(to: KClass<*>, from: KClass<*>): Boolean = to.javaObjectType.isAssignableFrom(from.javaObjectType)

    private fun supertypeNames(type: Class<*>): Set<String> {
        val names = HashSet<String>()
        val queue = ArrayDeque<Class<*>>()
        queue.add(type)
        while (queue.isNotEmpty()) {
            val current = queue.removeFirst()
            if (names.add(current.name)) {
                current.superclass?.let { queue.add(it) }
                queue.addAll(current.interfaces)
            }
        }
        return names
    }

    companion object {
        private val INSTANCE = CPHelper()

        private val TEMPORAL_TYPES = listOf(java.util.Date::class.java, java.util.Calendar::class.java, java.time.temporal.Temporal::class.java)

        private val VISUAL_TYPE_NAMES = setOf(
            "javafx.scene.paint.Paint",
            "javafx.scene.image.Image",
            "java.awt.Color",
            "java.awt.Image",
            "javax.swing.Icon",
        )

        fun getInstance(): CPHelper = INSTANCE
    }
}
