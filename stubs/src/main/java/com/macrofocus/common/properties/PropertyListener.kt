// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener to a property's changes.
package com.macrofocus.common.properties

/**
 * Told of each change of a [Property] it was added to.
 */
interface PropertyListener<in T> {
    fun propertyChanged(event: PropertyEvent<T>)
}
