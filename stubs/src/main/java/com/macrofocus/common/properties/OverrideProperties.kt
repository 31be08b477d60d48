// Stand-in for the outside library com.macrofocus.common (not served by any registry): a set of properties overriding a default set.
package com.macrofocus.common.properties

/**
 * One [OverrideProperty] per key of [properties], created on first use through [createProperty];
 * all share the [overrideDefaults] flag. Listeners are told of each change of a value shown here.
 */
open class OverrideProperties<K>(
    private val properties: MutableProperties<K>,
    private val overrideDefaults: MutableProperty<Boolean>,
) : MutableProperties<K> {
    private val overrides = LinkedHashMap<K, OverrideProperty<Any?>>()
    private val listeners = PropertiesListeners<K>()

    // A default's change is reported here only for keys without an override property yet; the
    // override properties report their own changes.
    private val defaultsListener = object : PropertiesListener<K> {
        override fun propertyChanged(name: K, event: PropertyEvent<Any?>) {
            if (synchronized(overrides) { !overrides.containsKey(name) }) {
                listeners.fire(name, event)
            }
        }
    }

    init {
        properties.addWeakPropertiesListener(defaultsListener)
    }

    /**
     * Returns the overriding property of [key], creating it on first use.
     */
    override fun getProperty(key: K): OverrideProperty<Any?> {
        synchronized(overrides) {
            overrides[key]?.let { return it }
        }
        val property = createProperty(key, overrideDefaults, properties.getProperty(key))
        synchronized(overrides) {
            overrides[key]?.let { return it }
            overrides[key] = property
        }
        property.addPropertyListener(object : PropertyListener<Any?> {
            override fun propertyChanged(event: PropertyEvent<Any?>) {
                listeners.fire(key, event)
            }
        })
        return property
    }

    /**
     * Creates the property that overrides [defaultProperty] under [name].
     */
    protected open fun createProperty(name: K, overrideDefaults: MutableProperty<Boolean>, defaultProperty: MutableProperty<Any?>): OverrideProperty<Any?> =
        OverrideProperty(overrideDefaults, defaultProperty)

    /**
     * Creates the default property under [key] in the underlying set and returns its overriding
     * property.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> createProperty(key: K, value: T): MutableProperty<T> {
        synchronized(overrides) {
            overrides.remove(key)
        }
        properties.createProperty(key, value)
        return getProperty(key) as MutableProperty<T>
    }

    /**
     * Drops every override value, so each property shows its default again.
     */
    fun reset() {
        val all = synchronized(overrides) { overrides.values.toList() }
        for (property in all) {
            property.reset()
        }
    }

    override fun addPropertiesListener(listener: PropertiesListener<K>) = listeners.add(listener)

    override fun addWeakPropertiesListener(listener: PropertiesListener<K>) = listeners.addWeak(listener)

    override fun removePropertiesListener(listener: PropertiesListener<K>) = listeners.remove(listener)
}
