// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener list shared by the property sets.
package com.macrofocus.common.properties

import com.macrofocus.common.collection.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The [PropertiesListener]s of one property set, plain or weakly held.
 */
internal class PropertiesListeners<K> {
    private val listeners = CopyOnWriteArrayList<PropertiesListener<K>>()

    fun add(listener: PropertiesListener<K>) {
        listeners.add(listener)
    }

    fun addWeak(listener: PropertiesListener<K>) {
        listeners.add(Weak(listener))
    }

    fun remove(listener: PropertiesListener<K>) {
        val entry = listeners.lastOrNull { it == listener || (it is Weak && it.referent == listener) }
        if (entry != null) {
            listeners.remove(entry)
        }
    }

    fun fire(key: K, event: PropertyEvent<Any?>) {
        for (listener in listeners) {
            listener.propertyChanged(key, event)
        }
    }

    private inner class Weak(listener: PropertiesListener<K>) : PropertiesListener<K> {
        private val reference = WeakReference(listener)

        val referent: PropertiesListener<K>?
            get() = reference.get()

        override fun propertyChanged(name: K, event: PropertyEvent<Any?>) {
            val listener = reference.get()
            if (listener != null) {
                listener.propertyChanged(name, event)
            } else {
                listeners.remove(this)
            }
        }
    }
}
