package org.jallarex.geom

import javafx.scene.text.Font

/**
 * A Text Shape is like a regular Shape
 * except it has a text property and might or  might not have a Font
 */
class TextShape(val text: String, private val shape: Shape) : Shape by shape {
    var font: Font? = null

    /**
     * This is a boolean flag as to whether this is truly
     * text derived from glyphvector or just text used for accessibilty
     */
    fun isTextOutline(): Boolean {
        return true
    }

    /**
     * Not implemented.
     *
     * @param at The `AffineTransform` to be applied
     * @throws NotImplementedError always
     */
    fun createTransformedShape(at: AffineTransform): Shape {
        throw NotImplementedError()
    }

    // Bounds are computed from this shape's own bounds, not taken from the wrapped shape.
    override fun getBounds(): Rectangle {
        // Uses the interface's default rounding over getBounds2D, which is delegated to the
        // wrapped shape, so any getBounds override in that shape is bypassed.
        return super.getBounds()
    }

}
