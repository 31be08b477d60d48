package org.jallarex.graphics

/**
 * The space left free on each side of a box, in whole pixels.
 */
data class Insets(val top: Int, val left: Int, val bottom: Int, val right: Int)
