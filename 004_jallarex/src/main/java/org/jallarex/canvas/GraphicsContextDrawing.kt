package org.jallarex.canvas

import org.jallarex.graphics.GraphicsContext2D

/**
 * Something that draws onto a GraphicsContext2D of the given size and accepts DrawingListener
 * registrations.
 */
interface GraphicsContextDrawing {
  val isActive: Boolean
  fun draw(g: GraphicsContext2D, width: Double, height: Double)
  fun addIDrawingListener(listener: DrawingListener)
  fun removeIDrawingListener(listener: DrawingListener)
}
