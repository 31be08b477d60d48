/*
 * Declares the single change notification that IDrawing delivers to its registered listeners.
 */
package org.jallarex.graphics

interface IDrawingListener {
    fun iDrawingChanged()
}
