package org.jallarex.font

/**
 * Metrics of the current font of a graphics context.
 */
interface CPFontMetrics {
    /**
     * height may be fractional, while ascent is always whole.
     */
    val height: Float
    val ascent: Int
}
