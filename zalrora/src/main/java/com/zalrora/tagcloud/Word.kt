/*
 * A comparable word that can be placed at a point, checked for overlap with other words, and
 * linked to a node.
 */
package com.zalrora.tagcloud

import org.jallarex.geom.TextShape

interface Word<N> : Comparable<Word<N>> {
    fun setLocation(position: Point2d?)

    val shapeForLayout: TextShape

    fun intersects(otherWord: Word<N>?): Boolean

    val treeMapNode: N
}
