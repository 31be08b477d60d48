/*
 * Canvas that layout panes may resize: it reports itself resizable, allows any size from zero up
 * to unbounded, and prefers its current size.
 */
package org.jallarex.canvas

import javafx.scene.canvas.Canvas

open class ResizableCanvas : Canvas() {
    override fun isResizable(): Boolean = true

    override fun minWidth(height: kotlin.Double): kotlin.Double = 0.0

    override fun minHeight(width: kotlin.Double): kotlin.Double = 0.0

    /**
     * Preferred width is whatever width the canvas has right now.
     */
    override fun prefWidth(height: kotlin.Double): kotlin.Double = width

    override fun prefHeight(width: kotlin.Double): kotlin.Double = height

    override fun maxWidth(height: kotlin.Double): kotlin.Double = Double.MAX_VALUE

    override fun maxHeight(width: kotlin.Double): kotlin.Double = Double.MAX_VALUE
}
