package org.jallarex.text

/**
 * Metrics of a measured text.
 *
 * - [width]: the width of the text
 * - [ascent]: the ascent of the text
 */
interface CPTextMetrics {
    /**
     * Measured extents of the text.
     */
    val width: Double
    val ascent: Double
}
