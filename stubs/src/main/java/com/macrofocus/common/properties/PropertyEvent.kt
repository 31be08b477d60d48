// Stand-in for the outside library com.macrofocus.common (not served by any registry): the change of a property's value.
package com.macrofocus.common.properties

/**
 * Tells that a property's value went from [oldValue] to [newValue].
 */
class PropertyEvent<out T>(val oldValue: T, val newValue: T) {
    override fun toString(): String = "PropertyEvent[$oldValue -> $newValue]"
}
