package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * A binary treemap algorithm.
 * <p/>
 */
class BinaryTreeAlgorithm(private val vertical: Boolean = true) : AbstractAlgorithm() {

  override fun <N, Row, Column> breadthFirstLayout(shape: Shape, parent: N, children: Array<N>, sumSizes: Double, horizontalVanishingPoint: Int, verticalVanishingPoint: Int, accessor: TreeMapAccessor<in N>, worker: TreeMapWorker?): Boolean {
    val bounds = shape.bounds2D
    // children must not be empty. With end = -1 the single-item branch still reads items[0].
    layout(children, 0, children.size - 1, bounds, vertical, accessor)
    return false
  }

  /**
   * Layout the specified items in the specified bounds.
   *
   * @param items   the items
   * @param start   start index in items
   * @param end     end index in items, inclusive
   * @param bounds  bounds
   * @param vertical whether the layout is vertical or not
   */
  fun <N> layout(items: Array<N>, start: Int, end: Int, bounds: Rectangle2D, vertical: Boolean, accessor: TreeMapAccessor<in N>) {
    if (start < end) {
      val sum = sum(items, start, end, accessor)
      // The split is by index, not by size, and the left half keeps the middle item. For example,
      // items 0..4 split into 0..2 and 3..4.
      val middle = (start + end) / 2
      val mySum = sum(items, start, middle, accessor)
      // The left rectangle gets this share of the extent. A range whose sizes sum to zero gives
      // NaN.
      val percentage = mySum / sum
      val x = bounds.x
      val y = bounds.y
      val w = bounds.width
      val h = bounds.height
      val r1: Rectangle2D
      val r2: Rectangle2D
      if (vertical) {
        r1 = Rectangle2D.Double(x, y, w * percentage, h)
        r2 = Rectangle2D.Double(x + w * percentage, y, w * (1 - percentage), h)
      } else {
        r1 = Rectangle2D.Double(x, y, w, h * percentage)
        r2 = Rectangle2D.Double(x, y + h * percentage, w, h * (1 - percentage))
      }

      // Each level alternates the split direction.
      layout(items, start, middle, r1, !vertical, accessor)
      layout(items, middle + 1, end, r2, !vertical, accessor)
    } else {
      // A single remaining item takes the whole rectangle it was given.
      accessor.setShape(items[start], bounds)
    }
  }

  override fun isCompatible(shape: Shape?): Boolean {
    return shape is Rectangle2D
  }

  /**
   * Returns the name of this algorithm.
   */
  fun getName(): String {
    return "Binary Tree"
  }

  override fun toString(): String {
    return getName()
  }
}
