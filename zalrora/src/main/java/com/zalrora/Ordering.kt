/*
 * Sorts an array of tree-map nodes by a model-based criterion, in either direction.
 */
package com.zalrora

interface Ordering {
    fun <N, Row, Column> sort(model: TreeMapModel<N, Row, Column>, nodes: Array<N>, sortOrder: SortOrder): Array<N>

    enum class SortOrder {
        Ascending, Descending
    }
}
