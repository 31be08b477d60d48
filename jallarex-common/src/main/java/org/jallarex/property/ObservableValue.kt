/*
 * Passed to `by`, it creates a manager-backed WrappingRWProperty when the delegated property is
 * set up, seeded with the initial value and keyed by that property's name.
 */
package org.jallarex.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ObservableValue<CLASS : Any, PROP>(private val manager: ObservableManager<CLASS>, val value: Any?, private val converter: (Any?) -> PROP) : DelegateProvider<CLASS, PROP> {

    override fun provideDelegate(thisRef: CLASS, prop: KProperty<*>): ReadWriteProperty<CLASS, PROP> =
        manager.WrappingRWProperty(prop, value, converter)
}
