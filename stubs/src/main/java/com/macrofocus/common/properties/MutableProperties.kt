// Stand-in for the outside library com.macrofocus.common (not served by any registry): a set of properties by key.
package com.macrofocus.common.properties

/**
 * Properties looked up by key, with listeners told of a change of any of them.
 */
interface MutableProperties<K> {
    /**
     * Creates a property under [key] holding [value] and returns it.
     */
    fun <T> createProperty(key: K, value: T): MutableProperty<T>

    /**
     * Returns the property under [key]; throws [NoSuchElementException] when there is none.
     */
    fun getProperty(key: K): MutableProperty<Any?>

    /**
     * Tells [listener] of each later change of any property, with its key.
     */
    fun addPropertiesListener(listener: PropertiesListener<K>)

    /**
     * Like [addPropertiesListener], but holds [listener] only weakly.
     */
    fun addWeakPropertiesListener(listener: PropertiesListener<K>)

    /**
     * Removes [listener], whether it was added plainly or weakly.
     */
    fun removePropertiesListener(listener: PropertiesListener<K>)
}
