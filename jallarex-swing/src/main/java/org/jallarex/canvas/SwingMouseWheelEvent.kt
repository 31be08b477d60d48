/*
 * Wraps an AWT wheel event and scales its precise rotation by 25, so one notch gives 25.0 and half
 * a notch 12.5.
 */
package org.jallarex.canvas

class SwingMouseWheelEvent(private val event: java.awt.event.MouseWheelEvent) : MouseWheelEvent {
    override val x: Int
        get() = event.x

    override val y: Int
        get() = event.y

    override val wheelRotation: Double
        get() = event.preciseWheelRotation * 25.0
}
