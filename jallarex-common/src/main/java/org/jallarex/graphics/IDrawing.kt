/*
 * Declares something drawable into an IGraphics at a point, size and clip bounds, with an active
 * flag and add/remove listeners.
 */
package org.jallarex.graphics

import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle

interface IDrawing {

    val isActive: Boolean

    fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle)

    fun addIDrawingListener(listener: IDrawingListener)

    fun removeIDrawingListener(listener: IDrawingListener)
}
