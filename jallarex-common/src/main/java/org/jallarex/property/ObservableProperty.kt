/*
 * A standalone delegate that keeps its value in a field and calls every observer with the new
 * value after each set. Observers get no old value, and setting an unchanged value still notifies
 * them.
 */
package org.jallarex.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private class ObservableProperty<T>(initialValue: T) : ReadWriteProperty<Any?, T> {
    val observers: MutableSet<(T) -> Unit> = mutableSetOf()
    private var value: T = initialValue

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        observers.forEach {
            it.invoke(value)
        }
    }
}
