/*
 * Receives typed, pressed and released key notifications as KeyEvent objects.
 */
package org.jallarex.canvas

interface KeyListener {
  fun keyTyped(event: KeyEvent)
  fun keyPressed(event: KeyEvent)
  fun keyReleased(event: KeyEvent)
}
