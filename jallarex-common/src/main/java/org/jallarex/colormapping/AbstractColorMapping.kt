/*
 * Keeps the listener registry that color mappings share, and lets subclasses announce changes
 * through notifyColormappingChanged. Each listener sits in one copy-on-write list, either held
 * directly or wrapped in an inner class that keeps only a weak reference. A wrapper whose target
 * has been collected removes itself during a notification, so weak entries clear themselves over
 * time. Removal compares against the unwrapped target, so a weakly added listener can be removed
 * by passing the original object. Iteration is refused.
 */
package org.jallarex.colormapping

import com.macrofocus.common.collection.CollectionFactory
import com.macrofocus.common.collection.WeakReference

abstract class AbstractColorMapping<E, C> protected constructor() : ColorMapping<E, C> {
    /**
     * A weak wrapper may remove itself while notifyColormappingChanged is looping over this list.
     */
    private val listeners = CollectionFactory.copyOnWriteArrayList<ColorMappingListener<E, C>>()
    override fun addColormappingListener(listener: ColorMappingListener<E, C>) {
        listeners.add(listener)
    }

    override fun addWeakColormappingListener(listener: ColorMappingListener<E, C>) {
        listeners.add(WeakColorMappingListener(listener))
    }

    override fun removeColormappingListener(listener: ColorMappingListener<E, C>) {
        // Only the private wrapper passes itself here, and it is then removed directly as the
        // registered entry.
        if (listener is WeakColorMappingListener) {
            listeners.remove(listener)
        } else {
            // The scan keeps the last match, so only one entry is removed per call. If a listener
            // was added twice, one copy stays registered.
            var toRemove: ColorMappingListener<E, C>? = null
            for (registered in listeners) {
                val comparable: ColorMappingListener<E, C>?
                comparable = if (registered is WeakColorMappingListener) {
                    registered.reference
                } else {
                    registered
                }
                // A wrapper whose target was collected yields null here, so it never matches a
                // live listener.
                if (listener == comparable) {
                    toRemove = registered
                }
            }
            if (toRemove != null) {
                listeners.remove(toRemove)
            }
        }
    }

    override fun removeColormappingListeners() {
        listeners.clear()
    }

    protected fun notifyColormappingChanged() {
        for (listener in listeners) {
            listener.colorMappingChanged()
        }
    }

    /**
     * Every call throws, even though the type is declared as iterable.
     */
    override fun iterator(): Iterator<E> {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    // Forwards to the referenced listener and unregisters itself once that listener has been collected.
    private inner class WeakColorMappingListener(listener: ColorMappingListener<E, C>) :
        ColorMappingListener<E, C> {
        private val l_ref =
            WeakReference(listener)

        override fun colorMappingChanged() {
            val l: org.jallarex.colormapping.ColorMappingListener<E, C>? = reference
            if (l != null) {
                l.colorMappingChanged()
            } else {
                // The wrapper drops itself once its target is gone. Later notifications then skip
                // it.
                removeColormappingListener(this)
            }
        }

        val reference: ColorMappingListener<E, C>?
            get() = l_ref.get()
    }
}
