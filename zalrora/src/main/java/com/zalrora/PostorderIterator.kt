/*
 * Walks a tree children-first by nesting one iterator per child subtree. next drains the current
 * subtree iterator, then starts one for the next child, and finally yields the root, after which
 * hasNext is false. Nesting depth matches tree depth.
 */
package com.zalrora

/**
 * Iterates through a tree in postorder fashion (children before parents).
 */
class PostorderIterator<T, Row, Column>(private val hierarchy: TreeMapModel<T, Row, Column>, rootNode: T) : MutableIterator<T> {
    private var root: T?
    private var children: Iterator<T>?
    private var subtree: Iterator<T>

    init {
        this.root = rootNode
        // The children are read once, here, so later changes to the tree are not seen.
        this.children = hierarchy.getChildren(root!!).iterator()
        this.subtree = emptyList<T>().iterator()
    }

    override fun hasNext(): Boolean {
        return root != null
    }

    override fun next(): T {
        val retval: T

        if (subtree.hasNext()) {
            retval = subtree.next()
        } else {
            if (children!!.hasNext()) {
                // The new iterator's first next returns the first leaf reached under that child.
                subtree = PostorderIterator(this.hierarchy, this.children!!.next())
                retval = subtree.next()
            } else {
                retval = this.root!!
                // Clearing root marks this level as exhausted, which is what hasNext checks.
                this.root = null
            }
        }

        return retval
    }

    override fun remove() {
        throw UnsupportedOperationException()
    }
}
