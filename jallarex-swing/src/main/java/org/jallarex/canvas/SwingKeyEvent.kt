/*
 * Exposes only the AWT key code of a Swing key event through the kit's KeyEvent type.
 */
package org.jallarex.canvas

class SwingKeyEvent(private val event: java.awt.event.KeyEvent) : KeyEvent {
    override val keyCode: Int
        get() = event.keyCode
}
