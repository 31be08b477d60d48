/*
 * Keeps the listener list for mutable two-axis screen transforms and sends change events to it.
 * Weak registration wraps the listener in a holder with a weak reference. The holder forwards
 * events while its target is reachable and unregisters itself on the first event after the target
 * is collected. Removal by the plain listener also finds wrapped entries.
 */
package org.jallarex.transform

import com.macrofocus.common.collection.CollectionFactory
import com.macrofocus.common.collection.WeakReference
import com.macrofocus.common.transform.ScreenTransformEvent
import com.macrofocus.common.transform.ScreenTransformListener

/**
 * An abstract class for screen transform implementations. [listeners] holds a list
 * of [ScreenTransformListener], either standard or weak ones.
 *
 */
abstract class AbstractMutableTwoDScreenTransform protected constructor() : AbstractTwoDScreenTransform(), MutableTwoDScreenTransform {

    /**
     * notifyTransformChanged loops over this list while a weak holder may remove itself, so the
     * list must tolerate changes during iteration.
     */
    private val listeners: MutableList<ScreenTransformListener> = CollectionFactory.copyOnWriteArrayList()

    override fun addScreenTransformListener(listener: ScreenTransformListener) {
        listeners.add(listener)
    }

    override fun addWeakScreenTransformListener(listener: ScreenTransformListener) {
        val weakListener = WeakScreenTransformListener(listener)
        listeners.add(weakListener)
    }

    /**
     * A holder is removed by identity. A plain listener is compared against every entry, with
     * holders unwrapped, and the last match is removed, so a listener added twice loses one entry
     * per call.
     */
    override fun removeScreenTransformListener(listener: ScreenTransformListener) {
        if (listener is WeakScreenTransformListener) {
            listeners.remove(listener)
        } else {
            var toRemove: ScreenTransformListener? = null

            for (l in listeners) {
                // A holder whose target was collected yields null and never matches.
                var comparable: ScreenTransformListener? = if (l is WeakScreenTransformListener) l.reference else l
                if (listener == comparable) {
                    toRemove = l
                }
            }
            if (toRemove != null) {
                listeners.remove(toRemove)
            }
        }
    }

    override fun removeScreenTransformListeners() {
        listeners.clear()
    }

    protected fun notifyTransformChanged(event: ScreenTransformEvent) {
        for (listener in listeners) {
            listener.transformChanged(event)
        }
    }

    private inner class WeakScreenTransformListener(listener: ScreenTransformListener) : ScreenTransformListener {
        private val l_ref: WeakReference<ScreenTransformListener> = WeakReference(listener)

        override fun transformChanged(event: ScreenTransformEvent) {
            val l = l_ref.get()
            if (l != null) {
                l.transformChanged(event)
            }
            else {
                // The target was garbage-collected, so the holder unregisters itself and later
                // events skip it.
                removeScreenTransformListener(this)
            }
        }

        val reference: ScreenTransformListener?
            get() = l_ref.get()

        override fun toString(): String {
            val l = l_ref.get()
            return if (l != null) {
                 "Weak[$l]"
            } else {
                // Falls back to the default string once the target is gone.
                super.toString()
            }
        }
    }

}
