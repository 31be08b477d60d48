// Stand-in for the outside library com.macrofocus.common (not served by any registry): base of mutable properties, holding their listeners.
package com.macrofocus.common.properties

import com.macrofocus.common.collection.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the listeners of a property; subclasses hold the value and call [notifyPropertyChanged]
 * when it changes.
 */
abstract class AbstractMutableProperty<T> : MutableProperty<T> {
    // Copy-on-write, so a listener may add or remove listeners while it is being told of a change.
    private val listeners = CopyOnWriteArrayList<PropertyListener<T>>()

    override fun addPropertyListener(listener: PropertyListener<T>) {
        listeners.add(listener)
    }

    override fun addWeakPropertyListener(listener: PropertyListener<T>) {
        listeners.add(WeakPropertyListener(listener))
    }

    override fun removePropertyListener(listener: PropertyListener<T>) {
        // A plain listener also matches the weak wrapper that holds it.
        val entry = listeners.lastOrNull { it == listener || (it is WeakPropertyListener && it.referent == listener) }
        if (entry != null) {
            listeners.remove(entry)
        }
    }

    /**
     * Tells every listener of [event], in the order they were added.
     */
    protected fun notifyPropertyChanged(event: PropertyEvent<T>) {
        for (listener in listeners) {
            listener.propertyChanged(event)
        }
    }

    /**
     * Forwards to a weakly held listener and removes itself once that listener is gone.
     */
    private inner class WeakPropertyListener(listener: PropertyListener<T>) : PropertyListener<T> {
        private val reference = WeakReference(listener)

        val referent: PropertyListener<T>?
            get() = reference.get()

        override fun propertyChanged(event: PropertyEvent<T>) {
            val listener = reference.get()
            if (listener != null) {
                listener.propertyChanged(event)
            } else {
                listeners.remove(this)
            }
        }
    }
}
