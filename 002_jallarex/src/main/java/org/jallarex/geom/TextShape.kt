package org.jallarex.geom

import javafx.scene.text.Font

/**
 * All geometry comes from the wrapped shape. text and font play no part in bounds, hit tests or
 * paths.
 */
class TextShape(
        val text: String,
        private val shape: Shape
) : Shape {

    var font: Font? = null

    /**
     * Always true for every TextShape.
     */
    fun isTextOutline(): Boolean {
        return true
    }

    override fun getBounds2D(): Rectangle2D {
        return shape.getBounds2D()
    }

    override fun contains(p: Point2D): Boolean {
        return shape.contains(p)
    }

    override fun intersects(r: Rectangle2D): Boolean {
        return shape.intersects(r)
    }

    override fun getPathIterator(): PathIterator {
        return shape.getPathIterator()
    }

    override fun getPathIterator(at: AffineTransform?): PathIterator {
        return shape.getPathIterator(at)
    }

    override fun getFlattenPathIterator(flatness: Double): PathIterator {
        return shape.getFlattenPathIterator(flatness)
    }

    fun createTransformedShape(at: AffineTransform): Shape {
        TODO()
    }

    /**
     * Uses the Shape default, which is built on the delegated getBounds2D.
     */
    override fun getBounds(): Rectangle {
        return super.getBounds()
    }
}
