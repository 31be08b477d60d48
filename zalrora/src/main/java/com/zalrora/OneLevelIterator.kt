/*
 * Iterates breadth-first from a root node and adds nothing to BreadthFirstIterator.
 */
package com.zalrora

class OneLevelIterator<T, Row, Column>(model: TreeMapModel<T, Row, Column>, rootNode: T) : BreadthFirstIterator<T, Row, Column>(model, rootNode)
