package org.jallarex.canvas

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the frame time into [millis] on every frame, without ever returning.
 */
internal suspend fun CoroutineScope.tickerMillis(millis: MutableState<Long>) {
    // Loops until the calling coroutine is cancelled, and each withFrameMillis suspends until the
    // next frame.
    while (true) {
        withFrameMillis { frame ->
            millis.value = frame
        }
    }
}
