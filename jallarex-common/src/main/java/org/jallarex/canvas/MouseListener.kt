/*
 * Receives click, press, release, enter and exit notifications, each carrying a MouseEvent.
 */
package org.jallarex.canvas

interface MouseListener {
  fun mouseClicked(event: MouseEvent)
  fun mousePressed(event: MouseEvent)
  fun mouseReleased(event: MouseEvent)
  fun mouseEntered(event: MouseEvent)
  fun mouseExited(event: MouseEvent)
}
