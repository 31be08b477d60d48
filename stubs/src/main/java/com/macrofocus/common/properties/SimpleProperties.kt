// Stand-in for the outside library com.macrofocus.common (not served by any registry): a set of simple properties by key.
package com.macrofocus.common.properties

/**
 * Holds one [SimpleProperty] per key and tells its listeners of a change of any of them.
 */
class SimpleProperties<K> : MutableProperties<K> {
    private val properties = LinkedHashMap<K, Entry<*>>()
    private val listeners = PropertiesListeners<K>()

    /**
     * Creates a property under [key]; an earlier property of that key is replaced and no longer
     * reported.
     */
    override fun <T> createProperty(key: K, value: T): MutableProperty<T> {
        val property = SimpleProperty(value)
        val entry = Entry(key, property)
        synchronized(properties) {
            properties.put(key, entry)?.detach()
        }
        property.addPropertyListener(entry)
        return property
    }

    @Suppress("UNCHECKED_CAST")
    override fun getProperty(key: K): MutableProperty<Any?> {
        val entry = synchronized(properties) { properties[key] } ?: throw NoSuchElementException("No property $key")
        return entry.property as MutableProperty<Any?>
    }

    override fun addPropertiesListener(listener: PropertiesListener<K>) = listeners.add(listener)

    override fun addWeakPropertiesListener(listener: PropertiesListener<K>) = listeners.addWeak(listener)

    override fun removePropertiesListener(listener: PropertiesListener<K>) = listeners.remove(listener)

    /**
     * Reports the changes of one property under its key.
     */
    private inner class Entry<T>(private val key: K, val property: MutableProperty<T>) : PropertyListener<T> {
        override fun propertyChanged(event: PropertyEvent<T>) {
            listeners.fire(key, event)
        }

        fun detach() {
            property.removePropertyListener(this)
        }
    }
}
