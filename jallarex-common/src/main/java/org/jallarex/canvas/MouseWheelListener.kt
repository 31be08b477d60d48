/*
 * Receives wheel movements, each delivered as one MouseWheelEvent.
 */
package org.jallarex.canvas

interface MouseWheelListener {
  fun mouseWheelMoved(event: MouseWheelEvent)
}
