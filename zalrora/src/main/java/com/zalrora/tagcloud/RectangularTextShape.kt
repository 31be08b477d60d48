/*
 * Represents a word by its measured text box instead of glyph outlines. Every geometric query
 * (bounds, intersection, containment, path iteration) is answered from one rectangle, while the
 * font and text are carried along. Transforming builds a new instance from the rectangle's
 * transformed bounds and a font resized by the transform's vertical scale.
 */
package com.zalrora.tagcloud

import com.macrofocus.common.annotation.Synchronized
import javafx.scene.text.Font
import org.jallarex.font.deriveFontSize
import org.jallarex.font.fontSize
import org.jallarex.geom.AffineTransform
import org.jallarex.geom.PathIterator
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape
import org.jallarex.graphics.IHeadless

class RectangularTextShape(
    override var font: Font,
    override val text: String,
    private val shape: Rectangle2D
) : TextShape {
    /**
     * Measures the text in the given font through the headless renderer and copies the bounds into
     * a double-precision rectangle, so the shape starts at the text's measured position and size.
     */
    constructor(headless: IHeadless, font: Font, text: String) : this(font, text, headless.getStringBounds(null, font, text).let {
        Rectangle2D.Double(
            it.x.toDouble(),
            it.y.toDouble(),
            it.width.toDouble(),
            it.height.toDouble())
    })

    /**
     * Reports false because the geometry is a box around the text, not its glyph outlines.
     */
    override val isTextOutline: Boolean
        get() = false

    override val bounds2D: Rectangle2D
        get() = shape.bounds2D

    override fun intersects(rect: Rectangle2D): Boolean {
        return shape.intersects(rect)
    }

    /**
     * Half-open test: the left and top edges count as inside, but the right and bottom edges do
     * not, so with x=0 and width=10 a point at x=10 is outside.
     */
    override operator fun contains(point: Point2D): Boolean {
        val x = point.x
        val y = point.y
        val x0 = shape.x
        val y0 = shape.y
        return (x >= x0 && y >= y0
                && x < x0 + shape.width && y < y0 + shape.height)
    }

    override val pathIterator: PathIterator
        get() = shape.pathIterator

    override fun getPathIterator(at: AffineTransform?): PathIterator {
        return shape.getPathIterator(at)
    }

    override fun getFlattenPathIterator(flatness: Double): PathIterator {
        return shape.getFlattenPathIterator(flatness)
    }

    /**
     * The new shape gets a font of its own; this shape's font is left as it is.
     */
    @Synchronized
    override fun createTransformedShape(at: AffineTransform?): Shape {
        // there's no real rectangular text outline, so only the font size follows the transform
        val font = font.deriveFontSize(at!!.scaleY * font.fontSize)

        return RectangularTextShape(font, text, transformBounds(shape, at))
    }

    override val bounds: Rectangle
        get() = super.bounds

    companion object {
        /**
         * Rotated or general transforms map the whole shape and return its bounding box. Otherwise
         * only the two opposite corners are mapped, and the result spans them. For example,
         * (10,20,30,40) scaled by 2 and moved by (5,0) has corners (25,40) and (85,120), giving
         * (25,40,60,80).
         */
        fun transformBounds(rect: Rectangle2D, at: AffineTransform): Rectangle2D {
            return if (!isOrthogonal(at)) {
                val shape: Shape = at.createTransformedShape(rect)!!
                shape.bounds2D
            } else if (rect is Rectangle2D.Double) {
                val coords = DoubleArray(4)
                coords[0] = rect.x
                coords[1] = rect.y
                coords[2] = rect.x + rect.width
                coords[3] = rect.y + rect.height
                at.transform(coords, 0, coords, 0, 2)
                Rectangle2D.Double(coords[0], coords[1], coords[2] - coords[0], coords[3] - coords[1])
            } else {
                val coords = DoubleArray(4)
                coords[0] = rect.x
                coords[1] = rect.y
                coords[2] = coords[0] + rect.width
                coords[3] = coords[1] + rect.height
                at.transform(coords, 0, coords, 0, 2)
                Rectangle2D.Double(coords[0], coords[1], coords[2] - coords[0], coords[3] - coords[1])
            }
        }

        /**
         * True when the type has none of the rotation or general-transform bits set, so an
         * axis-aligned rectangle stays axis-aligned under the transform.
         */
        fun isOrthogonal(at: AffineTransform): Boolean {
            val t = at.type
            // no rotation and no general transform bits set
            return (t and (AffineTransform.TYPE_QUADRANT_ROTATION or AffineTransform.TYPE_GENERAL_ROTATION or
                AffineTransform.TYPE_GENERAL_TRANSFORM)) == 0
        }
    }
}
