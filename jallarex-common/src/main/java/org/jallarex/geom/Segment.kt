package org.jallarex.geom

/**
 * One segment of a [Path]: its type (0 move, 1 line, 2 quad, 3 cubic, 4 close, as in
 * [PathIterator]) and the points it ends with, control points first.
 */
class Segment(val type: Int, val points: Array<Point2D>? = null) {
    /**
     * contentToString lists the points; an array's own toString shows only its identity.
     */
    override fun toString(): String = "Segment{type=$type, points=${points?.contentToString()}}"
}
