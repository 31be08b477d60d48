// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener to a set of properties.
package com.macrofocus.common.properties

/**
 * Told of each change of any property in a [MutableProperties], with the property's key.
 */
interface PropertiesListener<in K> {
    fun propertyChanged(name: K, event: PropertyEvent<Any?>)
}
