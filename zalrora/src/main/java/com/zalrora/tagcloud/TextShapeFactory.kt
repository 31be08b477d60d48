package com.zalrora.tagcloud

import javafx.scene.text.Font
import org.jallarex.geom.TextShape

/**
 * Both arguments are nullable, but a TextShape is always returned.
 */
interface TextShapeFactory {
    /**
     * Creates a text shape for the given text, using the given `font` as the font.
     */
    fun createTextShape(text: String?, font: Font?): TextShape
}
