package org.jallarex.graphics

/**
 * The 2D graphics context of the Swing kit, on which a [org.jallarex.canvas.GraphicsContextDrawing]
 * draws: Swing's own.
 */
typealias GraphicsContext2D = java.awt.Graphics2D
