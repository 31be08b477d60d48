package com.zalrora

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * A bar treemap algorithm.
 * <p/>
 */
class BarAlgorithm(private val marginProportion: Double = 0.0, private val orientation: Orientation = Orientation.Horizontal) : AbstractAlgorithm() {

  /**
   * The bar orientation enumeration.
   */
  enum class Orientation {
    Vertical,
    Horizontal
  }

  /**
   * Iterates the model depth first, starting at the specified root.
   *
   * @param model the model to iterate
   * @param root  the node to start from
   * @return the nodes in depth first order
   */
  override fun <N, Row, Column> iterator(model: TreeMapModel<N, Row, Column>, root: N): Iterable<N> {
    return model.depthFirstIterator(root)
  }

  /**
   * Lays out the children as bars whose length is proportional to the largest child size.
   */
  override fun <N, Row, Column> breadthFirstLayout(shape: Shape, parent: N, children: Array<N>, sumSizes: Double, horizontalVanishingPoint: Int, verticalVanishingPoint: Int, accessor: TreeMapAccessor<in N>, worker: TreeMapWorker?): Boolean {
    // Sizes are read with !!, so every child must have a non-null size. The largest size sets the
    // full bar length, and count includes only children with a positive size.
    val bounds = shape.bounds2D
    var maxSize = 0.0
    var count = 0
    for (child in children) {
      if (accessor.getSize(child)!! > maxSize) {
        maxSize = accessor.getSize(child)!!
      }
      if (accessor.getSize(child)!! > 0.0) {
        count++
      }
    }
    // When no child is positive, count is zero and margin and size become infinite or NaN, but no
    // child reads them.
    when (orientation) {
      Orientation.Vertical -> {
        // Example: height 100, marginProportion 0.2 and four positive children give margin 5 and
        // thickness 20. Starting at minY + 2.5 with steps of 25, the bars span the full height.
        val margin = bounds.height * marginProportion / count
        val size = bounds.height * (1 - marginProportion) / count
        var start = bounds.minY + margin / 2
        for (child in children) {
          if (accessor.getSize(child)!! > 0.0) {
            // The largest child spans the full width, and the others scale linearly against it.
            val w = bounds.width * accessor.getSize(child)!! / maxSize
            accessor.setShape(child, Rectangle2D.Double(bounds.minX, start, w, size))
            start += size + margin
          } else {
            // A child of zero or negative size gets no shape and takes no slot.
            accessor.setShape(child, null)
          }
        }
      }
      Orientation.Horizontal -> {
        val margin = bounds.width * marginProportion / count
        val size = bounds.width * (1 - marginProportion) / count
        var start = bounds.minX + margin / 2
        for (child in children) {
          if (accessor.getSize(child)!! > 0.0) {
            val h = bounds.height * accessor.getSize(child)!! / maxSize
            // Bars grow upward from the bottom edge.
            accessor.setShape(child, Rectangle2D.Double(start, bounds.maxY - h, size, h))
            start += size + margin
          } else {
            accessor.setShape(child, null)
          }
        }
      }
    }

    return false
  }

  override fun isCompatible(shape: Shape?): Boolean {
    return shape is Rectangle2D
  }

  /**
   * Is this algorithm space filling.
   */
  override val isSpaceFilling: Boolean
    get() = false

  /**
   * Returns the name of this algorithm.
   *
   * @return name of algorithm
   */
  override fun toString(): String {
    return "Bar"
  }
}
