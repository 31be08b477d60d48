/*
 * Declares line drawing that reports each point, one call at a time, to a LineVisitor callback.
 */
package org.jallarex.graphics.line

interface  LineDrawer {
    interface LineVisitor {
        fun process(x: Int, y: Int)
    }
    fun drawLine(x0: Int, y0: Int, x1: Int, y1: Int, width : Int, height : Int, visitor: LineVisitor, drawFirstPoint: Boolean)
}
