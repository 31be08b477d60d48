/*
 * Walks a tree model level by level using a queue of child iterators. Each call to next takes one
 * node from the iterator at the front of the queue. It drops that iterator once it is used up and
 * adds the node's children iterator to the back. The root starts in a one-element iterator.
 */
package com.zalrora

/**
 * Breadth first traverser for a tree model.
 * <p/>
 */
open class BreadthFirstIterator<T, Row, Column>
/**
 * @param model    the model
 * @param rootNode the rootNode
 */
(model: TreeMapModel<T, Row, Column>, rootNode: T) : MutableIterator<T> {

  private val _queue: Queue<Iterator<T>>
  private val _hierarchy: TreeMapModel<T, Row, Column>

  init {

    _hierarchy = model
    val v = ArrayList<T>(1)
    v.add(rootNode)
    _queue = Queue()
    _queue.enqueue(v.iterator())
  }

  override fun hasNext(): Boolean {
    // The front iterator is never left exhausted: next dequeues it once it runs out, and an empty
    // children iterator is never enqueued. Checking only the front is therefore enough.
    return !_queue.isEmpty && _queue.firstObject().hasNext()
  }

  override fun next(): T {
    val enumer = _queue.firstObject()
    val node = enumer.next()
    val children = _hierarchy.getChildren(node).iterator()
    if (!enumer.hasNext()) {
      _queue.dequeue()
    }
    if (children.hasNext()) {
      _queue.enqueue(children)
    }
    return node
  }

  override fun remove() {
    throw UnsupportedOperationException()
  }

  inner class Queue<O> {
    var head: QNode<O>? = null
    var tail: QNode<O>? = null

    constructor() {
    }

    fun enqueue(anObject: O) {
      if (head == null) {
        head = QNode(anObject, null)
        tail = head
      } else {
        tail!!._next = QNode(anObject, null)
        tail = tail!!._next
      }
    }

    fun dequeue(): O {
      val head = this.head
      val retval: O
      if (head != null) {
        retval = head._object
        this.head = head._next
        // Unlinking the removed node means it no longer holds a reference to the rest of the list.
        head._next = null
        return retval
      }
      throw NoSuchElementException("No more elements")
    }

    fun firstObject(): O {
      val head = this.head
      val retval: O
      if (head != null) {
        retval = head._object
        return retval
      }
      throw NoSuchElementException("No more elements")
    }

    val isEmpty: Boolean
      get() = head == null
  }

  inner class QNode<O>(val _object: O, next: QNode<O>?) {
    var _next: QNode<O>?

    init {
      this._next = next
    }
  }
}
