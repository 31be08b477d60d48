package com.zalrora.tagcloud

import com.macrofocus.common.collection.pop
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * The top hierarchical bounding box of a word.
 */
class HierarchicalBoundingBoxes(shape: Shape, depth: Int, sizeFactor: Double) {

    private val topBox: HierarchicalBoundingBox

    init {
        val b = shape.bounds2D
        var bounds = Rectangle2D.Double(
            b.x,
            b.y,
            b.width,
            b.height
        )

        // Compute aspect ratio of text shape
        val aspect = bounds.width / bounds.height

        // Make top bounding box slightly larger to check distances
        val sizeIncrease: Double
        // Only the longer side sets the margin, and it is added to both sides, so the padding is
        // the same on each edge. With width 100, height 20 and factor 1.25 the margin is 25, so
        // the box becomes 125 by 45.
        if (aspect > 1) {
            // Landscape orientation
            sizeIncrease = bounds.width * (sizeFactor - 1.0)
        } else {
            // Portrait orientation
            sizeIncrease = bounds.height * (sizeFactor - 1.0)
        }
        bounds = Rectangle2D.Double(
            bounds.x - sizeIncrease / 2.0,
            bounds.y - sizeIncrease / 2.0,
            bounds.width + sizeIncrease,
            bounds.height + sizeIncrease
        )
        // Because of depth minus 1, a depth of 1 gives a top box that is already a leaf.
        topBox = HierarchicalBoundingBox(
            Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height),
            shape,
            depth - 1
        )
    }

    /**
     * This is a depth-first search over pairs of overlapping boxes. It returns true only when two
     * leaves overlap; overlapping outer margins alone are not enough.
     */
    fun intersects(otherBoundingBoxes: HierarchicalBoundingBoxes): Boolean {
        var current = topBox
        var other = otherBoundingBoxes.topBox

        if (current.getBounds().intersects(other.getBounds())) {
            val boxes = ArrayList<HierarchicalBoundingBoxPair>()

            //add the top level bounding boxes of the two words to process
            boxes.add(HierarchicalBoundingBoxPair(topBox, otherBoundingBoxes.topBox))
            // The first pass expands the two top boxes directly, and the top pair already in the
            // list is popped once and expanded a second time.
            do {
                //consider children of bounding boxes to check intersection of children
                val currentChildren = if (!current.isLeaf) current.getChildren() else arrayOf(current)
                val otherChildren = if (!other.isLeaf) other.getChildren() else arrayOf(other)

                //check for each combination of child if an intersection of bounding boxes is given
                for (i in currentChildren.indices) {
                    val currentChild = currentChildren[i]
                    if (currentChild != null) {
                        for (i2 in otherChildren.indices) {
                            val otherChild = otherChildren[i2]
                            if (otherChild != null) {
                                //if intersection exists, then add combination to list of bounding
                                //box combinations to process
                                if (currentChild.getBounds().intersects(otherChild.getBounds())) {
                                    if (currentChild.isLeaf && otherChild.isLeaf) {
                                        // When both boxes are leaves, nothing further can be
                                        // refined, so this overlap counts as a hit.
                                        return true//leaf bounding boxes intersect
                                    }
                                    boxes.add(HierarchicalBoundingBoxPair(currentChild, otherChild))
                                }
                            }
                        }
                    }
                }

                //process list of bounding box pairs that intersect
                val pair: HierarchicalBoundingBoxPair = boxes.pop()!!
                current = pair.thisBox
                other = pair.otherBox
            } while (!boxes.isEmpty())
        }
        return false
    }

    fun setTranslation(xPos: Double, yPos: Double) {
        topBox.setTranslation(xPos, yPos)
    }
}
