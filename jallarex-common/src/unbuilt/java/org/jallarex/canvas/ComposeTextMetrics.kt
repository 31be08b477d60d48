/*
 * Holds a DrawScope, a font and text, but reports width and ascent as 0.0 whatever the inputs are.
 */
package org.jallarex.canvas

import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import org.jetbrains.skia.Font
import org.jallarex.text.CPTextMetrics

class ComposeTextMetrics(val context: DrawScope, val font: Font, val text: String?) : CPTextMetrics {

    private var paint: Paint = Paint()

    override  val width: Double
        get() = 0.0

    override  val ascent: Double
        get() = 0.0
}
