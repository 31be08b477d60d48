/*
 * Receives drag and move notifications, each carrying a MouseEvent.
 */
package org.jallarex.canvas

interface MouseMotionListener {
  fun mouseDragged(event: MouseEvent)
  fun mouseMoved(event: MouseEvent)
}
