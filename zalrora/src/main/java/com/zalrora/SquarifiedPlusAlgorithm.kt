/*
 * Adds one choice per strip to the squarified strip layout used by SquarifiedAlgorithm. When a
 * rejected child ends a strip, the accepted children are also tried as a strip spanning the other
 * side of the bounds, and the thickness whose worst ratio lies nearer the desired one is kept.
 * worstAspectRatio scores every member of each candidate, and willImprove compares the two scores
 * against desiredAspectRatio. computeAspectRatio is the measure behind both. Placement, cutting
 * the strip off the bounds and toggling the vanishing points follow the same scheme as
 * SquarifiedAlgorithm.
 */
package com.zalrora

import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperties
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

class SquarifiedPlusAlgorithm : AbstractAlgorithm() {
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
        // This is the bounds area per size unit, so the scaled areas fill the bounds exactly.
        val sizeFactor: Double = bounds.width * bounds.height / sumSize
        while (i < children.size) {
            previousWorstAspectRatio = Double.Companion.POSITIVE_INFINITY
            desiredSize = 0.0
            totalArea = 0.0
            var j = i
            // This var is flipped below when the other orientation wins, and the placement and
            // bounds cut then follow the flipped value.
            var horizontalSplit = bounds.width > bounds.height * desiredAspectRatio.value
            val shortestSide: Double
            val longestSide: Double
            shortestSide = if (horizontalSplit) {
                bounds.height
            } else {
                bounds.width
            }
            // longestSide is the other side of the bounds; a strip spanning it is the alternative
            // tried when growth stops.
            longestSide = if (horizontalSplit) {
                bounds.width
            } else {
                bounds.height
            }
            // Growth works as in SquarifiedAlgorithm. The first child is always accepted, and a
            // child ends the strip once the worse of the first and newest ratios exceeds the
            // previous worst.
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
                worstAspectRatio = if (!java.lang.Double.isInfinite(worstAspectRatioCurrent)) {
                    Math.max(worstAspectRatioCurrent, worstAspectRatioLast)
                } else {
                    worstAspectRatioLast
                }
                if (worstAspectRatio > previousWorstAspectRatio) {
                    totalArea -= area
                    desiredSize = totalArea / shortestSide
                    j--
                    // Try laying the row along the longest side instead
                    val alternativeDesiredSize: Double = totalArea / longestSide
                    // Both thicknesses are scored over every member i..j, not only over the first
                    // and newest member.
                    val actualAR: Double = worstAspectRatio<N>(
                        children,
                        i,
                        j,
                        desiredSize,
                        sizeFactor,
                        accessor
                    )
                    val alternativeAR: Double = worstAspectRatio<N>(
                        children,
                        i,
                        j,
                        alternativeDesiredSize,
                        sizeFactor,
                        accessor
                    )
                    // The alternative is taken only when its score lies strictly nearer the
                    // desired ratio. Flipping horizontalSplit sends the strip through the other
                    // placement branch and cuts the other dimension of the bounds.
                    if (willImprove(actualAR, alternativeAR)) {
                        desiredSize = alternativeDesiredSize
                        horizontalSplit = !horizontalSplit
                    }
                    break
                }
                if (!java.lang.Double.isNaN(worstAspectRatio)) {
                    previousWorstAspectRatio = worstAspectRatio
                }
                j++
            }
            // The orientation check runs only when a child is rejected. A strip that takes every
            // remaining child keeps the orientation chosen at the top of the pass.
            if (j == children.size) {
                j--
            }
            var x = bounds.x
            var y = bounds.y
            for (k in i..j) {
                // This is the length along the strip. After a flip, the lengths add up to
                // longestSide instead of shortestSide.
                val size: Double = accessor.getSize(children.get(k)) * sizeFactor / desiredSize
                if (horizontalSplit) {
                    // Without an else branch, an hvp other than 2 or 4 assigns no shape here, and
                    // the bounds cut after the loop then throws IllegalArgumentException.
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
                    }
                    y += size
                } else {
                    // For a row, vvp picks the bounds.y edge (3) or the opposite edge (1). hvp
                    // picks the run direction: left to right (4) or right to left from the right
                    // edge (2).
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
            // This tests the possibly flipped orientation, so a strip that switched sides is cut
            // from the dimension it now occupies, clamped at zero.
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
                // Only the vanishing point of the orientation actually used toggles, so a flipped
                // strip toggles the other one.
                if (horizontalVanishingPoint == 0) {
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
                    vvp = if (vvp == 3) 1 else 3
                }
            }
        }
        return false
    }

    /**
     * This must stay below properties, because Kotlin initializes properties in declaration order
     * and this initializer reads properties.
     */
    private val desiredAspectRatio: MutableProperty<Double> =
        properties.createProperty(SquarifiedAlgorithm.Companion.PROPERTY_DESIREDASPECTRATIO, 1.0)

    /**
     * Returns the largest computeAspectRatio among nodes[current..last] at thickness side, or
     * Double.MAX_VALUE for a null or empty array. It returns 0 when no member scores above zero,
     * such as an empty range or all-NaN ratios. For example, areas 6 and 6 at thickness 3 give
     * 1.5.
     */
    private fun <N> worstAspectRatio(
        nodes: Array<N>?, current: Int, last: Int,
        side: Double, sizeFactor: Double, accessor: TreeMapAccessor<in N>,
    ): Double {
        if (nodes == null || nodes.size == 0) {
            return Double.MAX_VALUE
        }
        var max = 0.0
        var i = current
        while (i <= last) {
            val node = nodes[i]
            val m: Double =
                computeAspectRatio(accessor.getSize(node) * sizeFactor, side)
            if (m > max) {
                max = m
            }
            i++
        }
        return max
    }

    /**
     * This is the same measure as SquarifiedAlgorithm.computeAspectRatio: area/w² over
     * desiredAspectRatio, inverted below 1. For example, area 12 at w 2 with desired 1 gives 3.
     */
    private fun computeAspectRatio(area: Double, w: Double): Double {
        var aspectRatio: Double = area / (w * w * desiredAspectRatio.value)
        if (aspectRatio < 1) {
            aspectRatio = 1 / aspectRatio
        }
        return aspectRatio
    }

    /**
     * A 0 actual score, meaning no member scored above zero, always returns true, and a 0
     * alternative score returns false. Otherwise the score closer to desiredAspectRatio wins, and
     * ties keep the actual. With desired 1, scores 3 and 1.5 give distances 2 and 0.5, so the
     * alternative is chosen.
     */
    private fun willImprove(actualAR: Double, extendedAR: Double): Boolean {
        if (actualAR == 0.0) {
            return true
        }
        if (extendedAR == 0.0) {
            return false
        }
        val v1: Double = Math.abs(actualAR - desiredAspectRatio.value)
        val v2: Double = Math.abs(extendedAR - desiredAspectRatio.value)
        return v1 > v2
    }

    override fun isCompatible(shape: Shape?): Boolean {
        return shape is Rectangle2D
    }

    override fun toString(): String {
        return name
    }

    companion object {
        /**
         * Divides the longer side by the shorter one, so positive sides give a result of at least
         * 1. For example, 6x4 gives 1.5.
         */
        private fun getAspectRatio(shape: Rectangle2D): Double {
            return if (shape.width > shape.height) (shape.width / shape
                .height) else (shape.height / shape.width)
        }

        private val name: String
            get() = "Squarified+"
    }
}
