package org.jallarex

import javax.swing.SwingUtilities

/**
 * Runs [block] on the Swing event dispatch thread and returns its result.
 */
fun <T> onEdt(block: () -> T): T {
    var result: Result<T>? = null
    // runCatching holds a failure from the Swing thread so that getOrThrow rethrows it here,
    // without InvocationTargetException wrapping it.
    SwingUtilities.invokeAndWait { result = runCatching(block) }
    return result!!.getOrThrow()
}
