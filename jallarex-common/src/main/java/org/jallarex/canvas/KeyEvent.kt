package org.jallarex.canvas

/**
 * A key typed, pressed or released on a canvas.
 */
interface KeyEvent {
    /**
     * The code of the key involved, as an integer.
     */
    val keyCode: Int
}
