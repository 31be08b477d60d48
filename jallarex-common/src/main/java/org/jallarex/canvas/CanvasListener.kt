/*
 * Callback that CPCanvas.notifySizeChanged calls with the new integer width and height.
 */
package org.jallarex.canvas

interface CanvasListener {

    fun sizeChange(width: Int, height: Int)
}
