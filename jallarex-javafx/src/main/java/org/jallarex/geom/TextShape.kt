package org.jallarex.geom

import javafx.scene.text.Font

/**
 * A Text Shape is like a regular Shape
 * except it has a text property and might or  might not have a Font
 */
interface TextShape : Shape {
    val text: String

    val font: Font?

    /**
     * This is a boolean flag as to whether this is truly
     * text derived from glyphvector or just text used for accessibilty
     */
    val isTextOutline: Boolean

    /**
     * The shape mapped through the given `AffineTransform`.
     */
    fun createTransformedShape(at: AffineTransform?): Shape
}
