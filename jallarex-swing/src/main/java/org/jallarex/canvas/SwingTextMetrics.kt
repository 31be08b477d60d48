/*
 * Measures text with the FontMetrics the Graphics2D holds at construction, so later font changes
 * on it are not seen. The width comes from the string bounds under the context, and the ascent
 * from the metrics.
 */
package org.jallarex.canvas

import java.awt.FontMetrics
import java.awt.Graphics2D

import org.jallarex.text.CPTextMetrics

class SwingTextMetrics(val context: Graphics2D, val text: String?) : CPTextMetrics {
    private var fontMetrics: FontMetrics = context.fontMetrics

    override val width: Double get() {
        return fontMetrics.getStringBounds(text, context).width
    }

    override val ascent: Double get() {
        return fontMetrics.ascent.toDouble()
    }
}
