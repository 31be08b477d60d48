// Stand-in for the outside library com.macrofocus.common (not served by any registry): factory of thread-safe collections.
package com.macrofocus.common.collection

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Creates the thread-safe collections used for listener lists and caches.
 */
object CollectionFactory {
    /**
     * A list that copies itself on each change, so it can be changed while it is being iterated.
     */
    fun <E> copyOnWriteArrayList(): MutableList<E> = CopyOnWriteArrayList()

    /**
     * A map that may be used from several threads at once; it takes no null keys or values.
     */
    fun <K, V> concurrentHashMap(): MutableMap<K, V> = ConcurrentHashMap()
}
