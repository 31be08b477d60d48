package org.jallarex.canvas

import org.jallarex.graphics.GraphicsContext2D
import org.jallarex.graphics.IDrawingListener

/**
 * Something that draws onto a GraphicsContext2D of the given size and accepts IDrawingListener
 * registrations.
 */
interface GraphicsContextDrawing {
  val isActive: Boolean
  fun draw(g: GraphicsContext2D, width: Double, height: Double)
  fun addIDrawingListener(listener: IDrawingListener)
  fun removeIDrawingListener(listener: IDrawingListener)
}
