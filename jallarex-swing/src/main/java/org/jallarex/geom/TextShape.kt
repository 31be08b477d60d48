/*
 * Pairs a text string and an optional font with an existing shape, and answers every geometry
 * query by forwarding it to that shape unchanged.
 */
package org.jallarex.geom

import java.awt.Font

class TextShape(val text: String, private val shape: Shape) : Shape {
    /**
     * Null until a caller sets it; no method here reads it.
     */
    var font: Font? = null

    fun isTextOutline(): Boolean {
        return true
    }

    override val bounds2D: Rectangle2D get() {
        return shape.bounds2D
    }

    override fun contains(p: Point2D): Boolean {
        return shape.contains(p)
    }

    override fun intersects(r: Rectangle2D): Boolean {
        return shape.intersects(r)
    }

    override val pathIterator: PathIterator get() {
        return shape.pathIterator
    }

    override fun getPathIterator(at: AffineTransform?): PathIterator {
        return shape.getPathIterator(at)
    }

    override fun getFlattenPathIterator(flatness: Double): PathIterator {
        return shape.getFlattenPathIterator(flatness)
    }

    fun createTransformedShape(at: AffineTransform): Shape {
        throw NotImplementedError()
    }

    /**
     * Uses the Shape interface's default getter, not the wrapped shape's bounds.
     */
    override val bounds: Rectangle get() {
        return super.bounds
    }
}
