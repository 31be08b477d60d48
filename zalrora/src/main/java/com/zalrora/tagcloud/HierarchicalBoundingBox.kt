package com.zalrora.tagcloud

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * The bounding box of a word. Sub divides itself recursively
 * only if there is a part of the word shape in its bounds. If the
 * word shape does not intersect with a sub bounding box, this
 * bounding box is not created.
 */
class HierarchicalBoundingBox(bounds: Rectangle2D, shape: Shape, nSubdivisions: Int) {

    private val originalLocation = Point2d()

    private var bounds: Rectangle2D? = null

    /**
     * The four slots follow the order top right, top left, bottom left, bottom right, and a slot
     * stays null when the shape misses that quarter.
     */
    private val children = arrayOfNulls<HierarchicalBoundingBox>(4)

    var isLeaf: Boolean = false

    init {
        this.bounds = Rectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height)
        // The first corner is kept so translations are always applied from it, and repeated calls
        // do not add up.
        originalLocation.set(bounds.x, bounds.y)

        // With a depth of 0 or less this box becomes a leaf; each level splits into quarters, so
        // depth 3 gives cells one eighth of the width.
        if (nSubdivisions > 0) {
            isLeaf = false
            val halfBoundsWidth = bounds.width / 2.0
            val halfBoundsHeight = bounds.height / 2.0
            for (nChild in 0..3) {
                //set up bounds for next level using that the order of children is top right, top left,
                //bottom left, bottom right
                val x =
                    when (nChild) {
                        // Children 1 and 2 sit on the left half and 0 and 3 on the right; children
                        // 0 and 1 are the top row.
                        1, 2 -> this.bounds!!.x
                        else -> this.bounds!!.x + halfBoundsWidth
                    }
                val y = if (nChild < 2) this.bounds!!.y else this.bounds!!.y + halfBoundsHeight
                val boundsForTest = Rectangle2D.Double(x, y, halfBoundsWidth, halfBoundsHeight)
                //only sub divide further if there is part of the outline in the current sub bounding box
                if (shape.intersects(boundsForTest)) {
                    children[nChild] = HierarchicalBoundingBox(boundsForTest, shape, nSubdivisions - 1)
                }
            }
        } else {
            isLeaf = true
        }
    }

    /**
     * This returns the live array, so a caller that writes to it changes the tree.
     */
    fun getChildren(): Array<HierarchicalBoundingBox?> = children

    /**
     * A copy is returned, so callers cannot move the box.
     */
    fun getBounds(): Rectangle2D =
        Rectangle2D.Double(this.bounds!!.x, this.bounds!!.y, this.bounds!!.width, this.bounds!!.height)

    fun setTranslation(xPos: Double, yPos: Double) {
        bounds = Rectangle2D.Double(
            originalLocation.getX() + xPos,
            originalLocation.getY() + yPos,
            bounds!!.width,
            bounds!!.height
        )
        // A leaf has no children, and any null slot is skipped.
        if (!isLeaf) {
            for (child in children) {
                child?.setTranslation(xPos, yPos)
            }
        }
    }
}
