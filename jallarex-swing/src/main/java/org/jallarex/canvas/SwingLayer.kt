/*
 * Layer contract: prepare receives the pixel size, then render paints with a Graphics2D.
 */
package org.jallarex.canvas

import java.awt.Graphics2D

interface SwingLayer {
    fun prepare(width: Int, height: Int)

    fun render(g: Graphics2D)
}
