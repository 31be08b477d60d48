package org.jallarex.geom

/**
 * A geometry that can tell whether it holds a point.
 */
interface Geometry {
    /**
     * Path returns false when either coordinate is NaN or infinite.
     */
    fun contains(point: Point2D): Boolean
}
