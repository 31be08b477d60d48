/*
 * Walks a tree parent-first with an explicit stack of child iterators, starting from a one-element
 * iterator that holds the root. next takes a node from the top iterator and pops that iterator
 * once it is exhausted. It then pushes the node's children so they are visited before the
 * remaining siblings.
 */
package com.zalrora

import com.macrofocus.common.collection.empty
import com.macrofocus.common.collection.peek
import com.macrofocus.common.collection.pop

class PreorderIterator<T, Row, Column>(private val hierarchy: TreeMapModel<T, Row, Column>, rootNode: T) :
    MutableIterator<T> {
    private val stack: MutableList<Iterator<T>>

    init {
        val initial = ArrayList<T>(1)
        initial.add(rootNode)
        this.stack = ArrayList()
        stack.add(initial.iterator())
    }

    override fun hasNext(): Boolean {
        // Only iterators that still have elements stay on the stack, so checking the top is
        // enough.
        return !stack.empty() && stack.peek()!!.hasNext()
    }

    override fun next(): T {
        val enumer = stack.peek()
        val node = enumer!!.next()
        val children = hierarchy.getChildren(node).iterator()

        // The pop must come before the push; in the other order it would remove the children
        // iterator just pushed.
        if (!enumer.hasNext()) {
            stack.pop()
        }

        if (children.hasNext()) {
            stack.add(children)
        }

        return node
    }

    override fun remove() {
        throw UnsupportedOperationException()
    }
}
