package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import kotlin.math.max
import kotlin.math.sqrt

class StripAlgorithm(
    /**
     * If lookahead is enabled, The algorithm "looks ahead" in order to determine the best place to end the current strip.
     */
    private val lookAhead: Boolean = true
) : AbstractAlgorithm() {

    override fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean {
        val bounds = shape.bounds2D
        // Scales so the region's area equals sumSizes; each item's size then equals its area in
        // the scaled space. Example: a 200x100 box with sumSizes 50 gives scale 20 and a 10x5
        // working region.
        val scale = sqrt(bounds.width * bounds.height / sumSizes)
        var remainingRegion: Rectangle2D = Rectangle2D.Double(
            bounds.x / scale,
            bounds.y / scale,
            bounds.width / scale,
            bounds.height / scale
        )
        var numberOfElements = 0
        var offset = 0.0
        var finishedPos = 0
        while (finishedPos < children.size) {
            // Strips are laid out at origin y = 0 relative to the remaining region; the vertical
            // position is added afterwards through offset.
            numberOfElements = layout<N, Row, Column>(children, remainingRegion, finishedPos, accessor)

            if (lookAhead) {
                if ((finishedPos + numberOfElements) < children.size) {

                    // Lay out the next strip
                    val extraItems = layout<N, Row, Column>(children, remainingRegion, finishedPos + numberOfElements, accessor)

                    // Compute the aspect ratio of the two separate strips
                    val averageRatioExtra =
                        computeAverageAspectRatio(children, finishedPos, numberOfElements + extraItems, accessor)

                    // Lay out both strips as a single one
                    layoutHorizontal<N, Row, Column>(children, remainingRegion, finishedPos, numberOfElements + extraItems, accessor)

                    // Compute the aspect ratio for the combination
                    val averageRatioAll =
                        computeAverageAspectRatio(children, finishedPos, numberOfElements + extraItems, accessor)

                    // The combined strip is kept only if its average aspect ratio is strictly
                    // better than the two-strip estimate; otherwise the shapes of the first strip
                    // must be recomputed, because the combined layout overwrote them.
                    if (averageRatioAll < averageRatioExtra) {

                        // Use the combined strip
                        numberOfElements += extraItems
                    } else {

                        // Reset to the previous layout
                        layoutHorizontal<N, Row, Column>(children, remainingRegion, finishedPos, numberOfElements, accessor)
                    }
                }
            }

            // Translate the bounds to the correct positions
            for (pos in finishedPos until finishedPos + numberOfElements) {
                val entry = children[pos]
                val itemBounds = accessor.getBounds(entry)
                val rectangle = Rectangle2D.Double(
                    itemBounds.x,
                    itemBounds.y + offset,
                    itemBounds.width,
                    itemBounds.height
                )

                accessor.setShape(entry, rectangle)
            }

            // All items in a strip share one height, so the first item of the strip gives the
            // strip height.
            val height = accessor.getBounds(children[finishedPos]).height

            // Compute the remaining space
            remainingRegion = Rectangle2D.Double(
                remainingRegion.x,
                remainingRegion.y + height,
                remainingRegion.width,
                remainingRegion.height - height
            )

            offset += height
            finishedPos += numberOfElements
        }
        // Maps every child back from the scaled space into the original bounds, reversing the
        // division by scale done at the start.
        for (child in children) {
            val itemBounds = accessor.getBounds(child)
            accessor.setShape(
                child,
                Rectangle2D.Double(
                    itemBounds.x * scale + bounds.x,
                    itemBounds.y * scale + bounds.y,
                    itemBounds.width * scale,
                    itemBounds.height * scale
                )
            )
        }
        return false
    }

    /**
     * Grows the strip one item at a time while the average aspect ratio keeps dropping, and
     * returns the item count. At least one item is always returned.
     */
    fun <N, Row, Column> layout(
        children: Array<N>,
        box: Rectangle2D,
        index: Int,
        accessor: TreeMapAccessor<in N>
    ): Int {
        var numItems = 0
        var ratio = 0.0
        var newRatio = Double.MAX_VALUE

        do {
            ratio = newRatio
            numItems++
            // Lay out one more item in the strip on the current remaining space
            layoutHorizontal<N, Row, Column>(children, box, index, numItems, accessor)
            // Compute the (now new) average aspect ratio
            // of the current strip
            newRatio = computeAverageAspectRatio(children, index, numItems, accessor)

            // Loop as long as the aspect ratio improves, i.e. the size decreases
        } while ((newRatio < ratio) && (index + numItems < children.size))

        // The last added item made the ratio worse or equal, so it is dropped and the shorter
        // strip laid out again. The ratio starts at MAX_VALUE, so the first item always improves
        // it.
        if (newRatio >= ratio) {

            // Reset using the aspect ration before entering the last loop
            numItems--
            layoutHorizontal<N, Row, Column>(children, box, index, numItems, accessor)
        }
        return numItems
    }

    fun <N, Row, Column> layoutHorizontal(
        children: Array<N>,
        box: Rectangle2D,
        index: Int,
        numItems: Int,
        accessor: TreeMapAccessor<in N>
    ) {
        // The height of the strip holding the items
        val totalSize = sum(children, index, index + numItems - 1, accessor)
        // The strip spans the whole box width; its height is the area of the strip divided by that
        // width. Example: sizes 6 and 4 in a width of 5 give height 2, with widths 3 and 2.
        val height = totalSize / box.width
        var offsetX = 0.0

        for (i in 0 until numItems) {
            val entry: N = children[i + index]
            val width = accessor.getSize(entry) / height
            accessor.setShape(entry, Rectangle2D.Double(offsetX, 0.0, width, height))
            offsetX += width
        }
    }

    /**
     * A ratio of 1 means a square; larger values mean thinner rectangles, so lower averages are
     * better.
     */
    fun <N> computeAverageAspectRatio(children: Array<N>, index: Int, count: Int, accessor: TreeMapAccessor<in N>): Double {
        var sum = 0.0
        for (i in 0 until count) {
            val entry: N = children[i + index]
            val width = accessor.getBounds(entry).width
            val height = accessor.getBounds(entry).height
            val ratio = max(width / height, height / width)

            sum += ratio
        }
        return sum / count
    }

    override fun isCompatible(shape: Shape?) = shape is Rectangle2D

    val name: String
        get() = "Strip"

    override fun toString() = name
}
