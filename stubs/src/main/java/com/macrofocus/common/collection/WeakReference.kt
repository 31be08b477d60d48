// Stand-in for the outside library com.macrofocus.common (not served by any registry): a reference that does not keep its referent alive.
package com.macrofocus.common.collection

/**
 * Refers to [referent] without keeping it from being garbage collected.
 */
class WeakReference<T : Any>(referent: T) {
    private val reference = java.lang.ref.WeakReference(referent)

    /**
     * The referent, or null once it has been collected.
     */
    fun get(): T? = reference.get()
}
