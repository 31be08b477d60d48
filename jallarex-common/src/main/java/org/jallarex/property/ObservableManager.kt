/*
 * Keeps observable property values in a map keyed by property name, and runs the listeners
 * registered under that name whenever a value is set. WrappingRWProperty delegates seed the map
 * with their initial value, read through a converter and write through updateValue. Both storage
 * and listeners are keyed only by name, so same-named properties on one manager share them.
 */
package org.jallarex.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty1

class ObservableManager<T : Any> {
    private val properties = mutableMapOf<String, Any?>()
    private val listeners = mutableMapOf<String, MutableList<(old: Any?, value: Any?) -> Unit>>()

    private fun updateValue(name: String, value: Any?) {
        // put returns the previous value, or null if there was none, and that is passed to each
        // listener as old, after the new value is stored.
        val old = properties.put(name, value)
        listeners[name]?.forEach { it.invoke(old, value) }
    }

    fun registerListener(name: String, biConsumer: (old: Any?, value: Any?) -> Unit) {
        listeners.getOrPut(name) { mutableListOf<(old: Any?, value: Any?) -> Unit>() }.add(biConsumer)
    }

    inline fun <reified PROP> registerListener(property: KProperty1<T, PROP?>, noinline consumer: (old: PROP?, value: PROP?) -> Unit) {
        // Wraps the typed consumer as a name-keyed listener that casts old and new values to PROP.
        registerListener(property.name) { old, value -> consumer(old as PROP, value as PROP) }
    }

    inner class WrappingRWProperty<PROP>(prop: KProperty<*>, value: Any?, private val converter: (Any?) -> PROP) : ReadWriteProperty<T, PROP> {
        init {
            // Seeding happens when the delegate is created, and it notifies no listeners.
            properties[prop.name] = value
        }

        override fun getValue(thisRef: T, property: KProperty<*>): PROP = converter(properties[property.name])

        override fun setValue(thisRef: T, property: KProperty<*>, value: PROP) = updateValue(property.name, value)
    }


}
