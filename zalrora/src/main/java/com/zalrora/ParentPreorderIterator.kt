/*
 * Walks a model's nodes depth-first in preorder from a root, descending only through
 * getChildrenOfTypeParent children. The stack holds one child iterator per open level. next reads
 * from the top iterator, pops it once it is spent, and pushes the node's children so they come
 * before its remaining siblings.
 */
package com.zalrora

import com.macrofocus.common.collection.empty
import com.macrofocus.common.collection.peek
import com.macrofocus.common.collection.pop

class ParentPreorderIterator<T, Row, Column>(private val hierarchy: TreeMapModel<T, Row, Column>, rootNode: T) : MutableIterator<T> {
    private val stack: MutableList<Iterator<T>> = ArrayList()

    init {
        val v = ArrayList<T>(1)
        v.add(rootNode)
        stack.add(v.iterator())
    }

    override fun hasNext(): Boolean {
        if (!stack.empty()) {
            val o = stack.peek()!!
            if (o.hasNext()) {
                return true
            }
        }
        return false
    }

    override fun next(): T {
        val enumer = stack.peek()!!
        val node = enumer.next()
        val children = hierarchy.getChildrenOfTypeParent(node).iterator()

        // Stack cleanup
        if (!enumer.hasNext()) {
            // Popping before pushing keeps the new children on top of the stack.
            stack.pop()
        }

        // Push onto stack if there are children
        if (children.hasNext()) {
            stack.add(children)
        }
        return node
    }

    override fun remove() {
        throw UnsupportedOperationException()
    }
}
