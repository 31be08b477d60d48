/*
 * Reads and writes per-node treemap data: size, level, leaf status, bounds and stored shape.
 */
package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

interface TreeMapAccessor<N> {
    fun getSize(node: N): Double
    fun setShape(node: N, shape: Shape?)
    fun getBounds(node: N): Rectangle2D
    fun getLevel(node: N): Int
    fun hasNoChildren(node: N): Boolean
    fun getShape(node: N): Shape?
}
