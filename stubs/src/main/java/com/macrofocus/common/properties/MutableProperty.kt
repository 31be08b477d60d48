// Stand-in for the outside library com.macrofocus.common (not served by any registry): a value that can be read, written and watched.
package com.macrofocus.common.properties

import kotlin.reflect.KProperty

/**
 * A [Property] whose value can be set.
 */
interface MutableProperty<T> : Property<T> {
    /**
     * The current value; setting it tells the listeners when it changes.
     */
    override var value: T

    /**
     * Lets a Kotlin property delegate its writes to this one (`var text by property`).
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
