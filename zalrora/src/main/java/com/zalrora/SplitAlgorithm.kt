/*
 * Lays out children by recursive bisection. The child list is cut into two runs whose size sums
 * are as close to equal as a front-to-back scan allows, and the rectangle is cut across its longer
 * side in proportion to those sums. Each part then recurses until a run holds one child, which
 * gets its rectangle through the accessor.
 */
package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * An algorithm based on recursive bisection algorithm.
 */
class SplitAlgorithm : AbstractAlgorithm() {
    override fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?,
    ): Boolean {
        val r: Rectangle2D = shape.bounds2D
        // A fresh list is needed because splitLayout removes entries from the list it receives.
        val items: MutableList<N> = ArrayList()
        for (child in children) {
            items.add(child)
        }
        splitLayout<N>(items, r, accessor)
        return false
    }

    private fun <N> splitLayout(items: MutableList<N>, r: Rectangle2D, accessor: TreeMapAccessor<in N>): Boolean {
        if (items.size == 0) {
            return true
        }
        if (items.size == 1) {
            accessor.setShape(items[0], r)
            return true
        }
        val l1: MutableList<N> = ArrayList()
        // l2 is the same list as items, so the loop's removals leave the second run in it.
        val l2: MutableList<N> = items
        var tmp: Double
        var w1 = 0.0
        val halfSize: Double = w(items, accessor) / 2
        val iterator: MutableListIterator<N> = items.listIterator()
        while (iterator.hasNext()) {
            val front: N = iterator.next()
            tmp = w1 + accessor.getSize(front)
            // The loop stops when adding front would move the sum further from half the total, and
            // ties continue. It never takes the last item, so l2 is never empty. For sizes 3,1,2,2
            // (half 4), 3 and 1 move; adding 2 would give 6, so l1 is 3,1 and l2 is 2,2.
            if (Math.abs(halfSize - tmp) > Math.abs(halfSize - w1) || !iterator.hasNext()) break
            iterator.remove()
            l1.add(front)
            w1 = tmp
        }
        val r1: Rectangle2D
        val r2: Rectangle2D
        // For example, a 100x50 rectangle with sums 4 and 4 gives two parts, each 50 wide.
        if (r.width > r.height) {
            r1 = Rectangle2D.Double(
                r.x, r.y,
                r.width * (w(l1, accessor) / (w(l1, accessor) + w(l2, accessor))), r.height
            )
            r2 = Rectangle2D.Double(
                r.x + r1.width, r.y,
                r.width - r1.width, r.height
            )
        } else {
            r1 = Rectangle2D.Double(
                r.x, r.y, r.width,
                r.height * (w(l1, accessor) / (w(l1, accessor) + w(l2, accessor)))
            )
            r2 = Rectangle2D.Double(
                r.x, r.y + r1.height,
                r.width, r.height - r1.height
            )
        }
        splitLayout(l1, r1, accessor)
        splitLayout(l2, r2, accessor)
        return false
    }

    private fun <N> w(list: List<N>, accessor: TreeMapAccessor<in N>): Double {
        var sum = 0.0
        for (node in list) {
            sum += accessor.getSize(node)
        }
        return sum
    }

    override fun isCompatible(shape: Shape?): Boolean {
        return shape is Rectangle2D
    }

    override fun toString(): String {
        return name
    }

    companion object {
        private val name: String
            get() = "Split"
    }
}
