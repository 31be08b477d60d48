/*
 * A callback that paints onto a Graphics2D, given the area's width and height.
 */
package org.jallarex.canvas

import java.awt.Graphics2D

interface Graphics2DDrawing {
    fun draw(g: Graphics2D, width: Double, height: Double)
}
