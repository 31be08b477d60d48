// Stand-in for the outside library com.macrofocus.common (not served by any registry): reports errors to the log.
package com.macrofocus.common.logging

import java.util.logging.Level
import java.util.logging.Logger

/**
 * Reports errors that are caught but not otherwise handled, through java.util.logging.
 */
class Logging private constructor() {
    private val logger = Logger.getLogger("com.macrofocus")

    /**
     * Logs [throwable] as a warning, with its stack trace.
     */
    fun process(throwable: Throwable) {
        logger.log(Level.WARNING, throwable.toString(), throwable)
    }

    companion object {
        private val INSTANCE = Logging()

        fun getInstance(): Logging = INSTANCE
    }
}
