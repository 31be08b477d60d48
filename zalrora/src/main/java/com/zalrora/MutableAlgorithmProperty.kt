/*
 * Holds an algorithm and passes changes in that algorithm's own properties on as a change of this
 * property. Those events carry a null old value and the current algorithm as the new value.
 * Assigning a new algorithm moves the listener from the old algorithm to the new one and then
 * notifies.
 */
package com.zalrora

import com.macrofocus.common.properties.AbstractMutableProperty
import com.macrofocus.common.properties.PropertiesListener
import com.macrofocus.common.properties.PropertyEvent

class MutableAlgorithmProperty(algorithm: Algorithm?) : AbstractMutableProperty<Algorithm?>() {
    private val propertiesListener: PropertiesListener<String> = object : PropertiesListener<String> {
        override fun propertyChanged(name: String, event: PropertyEvent<Any?>) {
            notifyPropertyChanged(PropertyEvent<Algorithm?>(null, value))
        }
    }

    override var value: Algorithm? = algorithm
        set(newValue) {
            // The listener comes off the replaced algorithm first, so that algorithm stops firing
            // events through this property.
            field?.properties?.removePropertiesListener(propertiesListener)

            val oldValue = field
            field = newValue

            field?.properties?.addWeakPropertiesListener(propertiesListener)

            // Listeners are notified on every assignment, even when the same algorithm is assigned
            // again.
            notifyPropertyChanged(PropertyEvent<Algorithm?>(oldValue, field))
        }

    init {
        // The initial value bypasses the setter, so its listener is added here.
        algorithm?.properties?.addWeakPropertiesListener(propertiesListener)
    }
}
