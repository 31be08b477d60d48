/*
 * Lays out children as a sequence of strips, each cut from one side of the remaining bounds, with
 * membership chosen greedily to keep rectangles near the desiredAspectRatio property. Sizes are
 * scaled to areas, and children join the current strip in array order until the worse ratio of its
 * first and newest member grows. The strip's thickness is its area over the side it spans, and
 * each member's length is proportional to its area. The strip is then cut off the bounds, and the
 * vanishing points decide which side it takes and which way members run.
 */
package com.zalrora

import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperties
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * A squarified layout: nodes are laid out in rows whose aspect ratios stay close to the desired one.
 */
class SquarifiedAlgorithm : AbstractAlgorithm() {
    override val properties: MutableProperties<String> = SimpleProperties()

    override fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSize: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?,
    ): Boolean {
        var totalArea: Double
        var bounds: Rectangle2D = shape.bounds2D
        var previousWorstAspectRatio: Double
        var desiredSize: Double
        var i = 0
        // A vanishing point of 0 means the side alternates after each row
        var hvp = if (horizontalVanishingPoint == 0) 4 else horizontalVanishingPoint
        var vvp = if (verticalVanishingPoint == 0) 3 else verticalVanishingPoint
        // This is the area per size unit. For example, 100x50 bounds with sizes summing to 10 give
        // 500, so the areas exactly fill the bounds.
        val sizeFactor: Double = bounds.width * bounds.height / sumSize
        while (i < children.size) {
            // Each outer pass builds one strip starting at child i. The first candidate can never
            // trigger the break, because no ratio exceeds infinity and NaN compares false. Every
            // strip therefore holds at least one child, and i always advances.
            previousWorstAspectRatio = Double.Companion.POSITIVE_INFINITY
            desiredSize = 0.0
            totalArea = 0.0
            var j = i
            // When true, the strip is a column spanning bounds.height; otherwise it is a row
            // spanning bounds.width. shortestSide is the spanned side, and desiredSize is the
            // strip's thickness.
            var horizontalSplit = bounds.width > bounds.height * desiredAspectRatio.value
            val shortestSide: Double
            shortestSide = if (horizontalSplit) {
                bounds.height
            } else {
                bounds.width
            }
            while (j < children.size) {
                val area: Double = accessor.getSize(children.get(j)) * sizeFactor
                totalArea += area
                desiredSize = totalArea / shortestSide
                var worstAspectRatio: Double
                val worstAspectRatioCurrent: Double
                val worstAspectRatioLast: Double
                val currentArea: Double = accessor.getSize(children.get(i)) * sizeFactor
                worstAspectRatioLast = computeAspectRatio(area, desiredSize)
                worstAspectRatioCurrent = computeAspectRatio(currentArea, desiredSize)
                worstAspectRatio = 0.0
                // A zero-area first child divides to 0, which inverts to infinity, so it is left
                // out and only the newest child is judged.
                worstAspectRatio = if (!java.lang.Double.isInfinite(worstAspectRatioCurrent)) {
                    Math.max(worstAspectRatioCurrent, worstAspectRatioLast)
                } else {
                    worstAspectRatioLast
                }
                // Worked case: bounds 6x4, sizeFactor 1, areas 6,6,4. One child gives thickness
                // 1.5 and ratio 2.67, and two give thickness 3 and ratio 1.5. Adding the 4 gives
                // thickness 4 and ratio 4, which is worse, so it is backed out and j returns to
                // the last accepted child.
                if (worstAspectRatio > previousWorstAspectRatio) {
                    totalArea -= area
                    desiredSize = totalArea / shortestSide
                    j--
                    break
                }
                // A NaN ratio (zero area over zero thickness) is not stored, so the next candidate
                // is measured against the last stored value.
                if (!java.lang.Double.isNaN(worstAspectRatio)) {
                    previousWorstAspectRatio = worstAspectRatio
                }
                j++
            }
            // Running out of children leaves j one past the end, and this brings it back to the
            // last index.
            if (j == children.size) {
                j--
            }
            var x = bounds.x
            var y = bounds.y
            for (k in i..j) {
                // This is the member's length along the strip, and a strip's lengths add up to the
                // spanned side. In the case above, each 6 gets 6/3 = 2, which fills the height of
                // 4.
                val size: Double = accessor.getSize(children.get(k)) * sizeFactor / desiredSize
                if (accessor.getSize(children.get(k)) == 1.0) {
                    val s =
                        children.get(k)
                            .toString() + ": " + size + ", " + accessor.getSize(children.get(k))
                            .toString() + ", " + sizeFactor.toString() + ", " + desiredSize
                    println(s)
                }
                // For a column, hvp 2 puts it against the right edge at x + width - thickness, and
                // hvp 4 against the left edge. Members stack in increasing y.
                if (horizontalSplit) {
                    when (hvp) {
                        2 -> accessor.setShape(
                            children.get(k),
                            Rectangle2D.Double(
                                x + bounds.width - desiredSize,
                                y,
                                desiredSize,
                                size
                            )
                        )

                        4 -> accessor.setShape(
                            children.get(k),
                            Rectangle2D.Double(x, y, desiredSize, size)
                        )

                        else -> throw IllegalArgumentException()
                    }
                    y += size
                } else {
                    // For a row, vvp 1 puts it at the far-y edge and vvp 3 at bounds.y. hvp 2 runs
                    // members right to left from the right edge, and hvp 4 runs them left to
                    // right. Any other value reaching a when throws IllegalArgumentException.
                    when (vvp) {
                        1 -> when (hvp) {
                            2 -> {
                                accessor.setShape(
                                    children.get(k),
                                    Rectangle2D.Double(
                                        x + bounds.width - size,
                                        y + bounds.height - desiredSize,
                                        size,
                                        desiredSize
                                    )
                                )
                                x -= size
                            }

                            4 -> {
                                accessor.setShape(
                                    children.get(k),
                                    Rectangle2D.Double(
                                        x,
                                        y + bounds.height - desiredSize,
                                        size,
                                        desiredSize
                                    )
                                )
                                x += size
                            }

                            else -> throw IllegalArgumentException()
                        }

                        3 -> when (hvp) {
                            2 -> {
                                accessor.setShape(
                                    children.get(k),
                                    Rectangle2D.Double(
                                        x + bounds.width - size,
                                        y,
                                        size,
                                        desiredSize
                                    )
                                )
                                x -= size
                            }

                            4 -> {
                                accessor.setShape(
                                    children.get(k),
                                    Rectangle2D.Double(x, y, size, desiredSize)
                                )
                                x += size
                            }

                            else -> throw IllegalArgumentException()
                        }

                        else -> throw IllegalArgumentException()
                    }
                }
            }
            i = j + 1
            // The placed strip is cut off the side it occupies, and the remaining extent is
            // clamped at zero.
            if (horizontalSplit) {
                bounds = when (hvp) {
                    2 -> Rectangle2D.Double(
                        bounds.x,
                        bounds.y,
                        Math.max(0.0, bounds.width - desiredSize),
                        bounds.height
                    )

                    4 -> Rectangle2D.Double(
                        bounds.x + desiredSize,
                        bounds.y,
                        Math.max(0.0, bounds.width - desiredSize),
                        bounds.height
                    )

                    else -> throw IllegalArgumentException()
                }
                if (horizontalVanishingPoint == 0) {
                    // hvp flips between 2 and 4 only after a column. Later rows also read hvp, so
                    // their member direction follows the flip.
                    hvp = if (hvp == 2) 4 else 2
                }
            } else {
                bounds = when (vvp) {
                    1 -> Rectangle2D.Double(
                        bounds.x, bounds.y,
                        bounds.width,
                        Math.max(0.0, bounds.height - desiredSize)
                    )

                    3 -> Rectangle2D.Double(
                        bounds.x,
                        bounds.y + desiredSize,
                        bounds.width,
                        Math.max(0.0, bounds.height - desiredSize)
                    )

                    else -> throw IllegalArgumentException()
                }
                if (verticalVanishingPoint == 0) {
                    // vvp flips between 3 and 1 only after a row, so successive rows alternate
                    // between the bounds.y edge and the opposite edge.
                    vvp = if (vvp == 3) 1 else 3
                }
            }
        }
        return false
    }

    /**
     * Must stay below properties. Kotlin initializes properties in declaration order, and this
     * one reads properties.
     */
    private val desiredAspectRatio: MutableProperty<Double> =
        properties.createProperty(PROPERTY_DESIREDASPECTRATIO, 1.0)

    /**
     * A strip piece of this area and thickness has a length-to-thickness ratio of area/width². The
     * result divides that by desiredAspectRatio and inverts it below 1, so a deviation in either
     * direction scores above 1. With a desired ratio of 1, area 50 at width 5 gives 2, and area 10
     * at width 5 gives 0.4, inverted to 2.5.
     */
    private fun computeAspectRatio(area: Double, width: Double): Double {
        var aspectRatio: Double = area / (width * width * desiredAspectRatio.value)
        if (aspectRatio < 1) {
            aspectRatio = 1 / aspectRatio
        }
        return aspectRatio
    }

    override fun isCompatible(shape: Shape?): Boolean {
        return shape is Rectangle2D
    }

    override fun toString(): String {
        return name
    }

    companion object {
        private val name: String
            get() = "Squarified"
        /**
         * SquarifiedPlusAlgorithm creates its own property under this same key.
         */
        const val PROPERTY_DESIREDASPECTRATIO: String = "desiredAspectRatio"
    }
}
