/*
 * Keeps the nodes' original order. Descending returns the caller's own array, and ascending
 * returns a reversed copy so the input is left unchanged.
 */
package com.zalrora

class OriginalOrdering : Ordering {
    override fun <N, Row, Column> sort(model: TreeMapModel<N, Row, Column>, nodes: Array<N>, sortOrder: Ordering.SortOrder): Array<N> {
        return when (sortOrder) {
            Ordering.SortOrder.Ascending -> {
                val copy = nodes.copyOf()
                reverse(copy)
                copy
            }
            Ordering.SortOrder.Descending -> {
                nodes
            }
        }
    }

    override fun toString(): String {
        return "Original"
    }

    companion object {
        /**
         * Reverses in place by swapping from both ends toward the middle. For a size of 5 it swaps
         * 0 with 4 and 1 with 3 and leaves 2; empty and one-element arrays are untouched.
         */
        fun <T> reverse(data: Array<T>) {
            var left = 0
            var right = data.size - 1
            while (left < right) {
                val temp = data[left]
                data[left] = data[right]
                data[right] = temp
                left++
                right--
            }
        }
    }
}
