/*
 * Hooks into Kotlin's `by` delegation. provideDelegate gets the owning object and the property,
 * and returns the read-write delegate used for that property.
 */
package org.jallarex.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

interface DelegateProvider<CLASS : Any, PROP> {
    operator fun provideDelegate(
        thisRef: CLASS,
        prop: KProperty<*>
    ): ReadWriteProperty<CLASS, PROP>
}
