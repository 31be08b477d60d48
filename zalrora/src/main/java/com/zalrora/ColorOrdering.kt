package com.zalrora

import com.macrofocus.common.collection.UniversalComparator

/**
 * An ordering based on the value of the color column of the model.
 * <p/>
 */
class ColorOrdering : Ordering {

  private class AscendingTreeMapNodeComparator<N, Row, Column>
/**
 * Create a comparator instance.
 *
 * @param model the rootNode model, which contains the values to sort by
 */
  (val model: TreeMapModel<N, Row, Column>, val universal: Comparator<Any?>) : Comparator<N> {

    override fun compare(a: N, b: N): Int {
      // The color column is read from the settings on every comparison, so a changed setting
      // applies to the next sort.
      val column = model.settings.colorColumn
      return universal.compare(model.getAggregateValue(a, column), model.getAggregateValue(b, column))
    }
  }

  private class DescendingTreeMapNodeComparator<N, Row, Column>
/**
 * Create a comparator instance.
 *
 * @param model the rootNode model, which contains the values to sort by
 */
  (val model: TreeMapModel<N, Row, Column>, val universal: Comparator<Any?>) : Comparator<N> {

    override fun compare(a: N, b: N): Int {
      val column = model.settings.colorColumn
      // Descending order swaps the arguments rather than negating the result.
      return universal.compare(model.getAggregateValue(b, column), model.getAggregateValue(a, column))
    }
  }

  override fun <N, Row, Column> sort(model: TreeMapModel<N, Row, Column>, nodes: Array<N>, sortOrder: Ordering.SortOrder): Array<N> {
    return sortStatic(model, nodes, sortOrder)
  }

  override fun toString(): String {
    return "By color"
  }

  companion object {

    /**
     * Sorts the specified nodes with a model by value of their color column.
     *
     * @param model     the model which contains the value
     * @param nodes     the nodes to be sorted
     * @param sortOrder the sort order
     * @return the sorted nodes
     */
    fun <N, Row, Column> sortStatic(model: TreeMapModel<N, Row, Column>, nodes: Array<N>, sortOrder: Ordering.SortOrder): Array<N> {
      // A copy is sorted, so the caller's array stays unchanged.
      val copy = nodes.copyOf()
      val universal = UniversalComparator()
      val comparator: Comparator<N>
      when (sortOrder) {
        Ordering.SortOrder.Ascending -> comparator = AscendingTreeMapNodeComparator(model, universal)
        Ordering.SortOrder.Descending -> comparator = DescendingTreeMapNodeComparator(model, universal)
      }

      // sortWith on an object array is stable, so nodes with equal color values keep their input
      // order.
      copy.sortWith(comparator)
      return copy
    }
  }
}
