/*
 * Represents one data row as a tree map node that can never have children. Child queries return
 * empty results or null, and adding a child or setting the summed size throws. Its summed size is
 * just its own size. Two nodes are equal when they are the same class, belong to the same model
 * instance and hold equal rows. Ordering compares the rows directly.
 */
package com.zalrora

import kotlin.collections.emptyList

/**
 * Leaf node.
 */
class LeafTreeMapNode<Row, Column>(override val row: Row, model: TreeMapModel<AbstractTreeMapNode<Row, Column>, Row, Column>) : AbstractTreeMapNode<Row, Column>(model),
        Comparable<AbstractTreeMapNode<Row, Column>> {

    override val nodeName: Any? get() = row

    override val childrenGroupByColumn: Column?
        get() = null

    override fun getChildren(): Iterable<AbstractTreeMapNode<Row, Column>> {
        return emptyList()
    }

    override fun getChildrenOfTypeParent(): Iterable<AbstractTreeMapNode<Row, Column>> {
        return emptyList()
    }

    override fun getChildCount(): Int {
        return 0
    }

    /**
     * Reading returns the node's own size, since a leaf has no children to add in.
     */
    override var sumSize: Double
        get() = size
        /**
         * Cannot reset sum as a leaf.
         */
        set(value) {
            // Any assignment throws, whatever the value.
            throw IllegalStateException()
        }

    override fun add(newChild: AbstractTreeMapNode<Row, Column>) {
        throw UnsupportedOperationException()
    }

    override fun hasNoChildren(): Boolean {
        return true
    }

    override fun findChild(name: Any?): AbstractTreeMapNode<Row, Column>? {
        return null
    }

    /**
     * Equal leaves always have equal rows, so the row-only hashCode below stays consistent with
     * this check.
     */
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other == null || javaClass != other.javaClass) {
        false
    } else {
        val that = other as LeafTreeMapNode<*, *>
        if (model !== that.model) false else row == that.row
    }

    /**
     * Returns hash code for this node.
     */
    override fun hashCode() = row.hashCode()

    override val isLeaf: Boolean
        get() = true

    override val groupByColumn: Column?
        get() = null

    override fun compareTo(other: AbstractTreeMapNode<Row, Column>): Int {
        // This row is cast to Comparable and compared with the other node's row. A row type that
        // is not Comparable throws ClassCastException, and a null other row throws at the !!
        // check.
        return (row as Comparable<Any>).compareTo(other.row!!)
    }
}
