package com.zalrora

import org.jallarex.geom.Rectangle2D

/**
 * A transform limited to moves, so that a rectangle always maps onto a rectangle.
 */
class RectangularTransform {
    /**
     * Both offsets start at zero, so a new transform leaves rectangles where they are.
     */
    private var tx = 0.0
    private var ty = 0.0

    /**
     * Adds a move to this transform; moves add up, so (2, 3) then (1, 1) moves by (3, 4).
     */
    fun translate(tx: Int, ty: Int) {
        this.tx += tx
        this.ty += ty
    }

    /**
     * Returns a new rectangle of the same size, moved by this transform; the one given is left
     * as it is.
     */
    fun transform(rectangle: Rectangle2D): Rectangle2D {
        return Rectangle2D.Double(rectangle.x + tx, rectangle.y + ty, rectangle.width, rectangle.height)
    }
}
