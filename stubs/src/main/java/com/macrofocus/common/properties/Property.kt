// Stand-in for the outside library com.macrofocus.common (not served by any registry): a value that can be read and watched.
package com.macrofocus.common.properties

import kotlin.reflect.KProperty

/**
 * A value that can be read and watched for changes.
 */
interface Property<out T> {
    /**
     * The current value.
     */
    val value: T

    /**
     * Tells [listener] of each later change, with the old and the new value.
     */
    fun addPropertyListener(listener: PropertyListener<T>)

    /**
     * Like [addPropertyListener], but holds [listener] only weakly: once nothing else refers to it,
     * it is dropped.
     */
    fun addWeakPropertyListener(listener: PropertyListener<T>)

    /**
     * Removes [listener], whether it was added plainly or weakly.
     */
    fun removePropertyListener(listener: PropertyListener<T>)

    /**
     * Lets a Kotlin property delegate its reads to this one (`val text by property`).
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value
}
