// Stand-in for the outside library com.macrofocus.common (not served by any registry): a property that holds its value.
package com.macrofocus.common.properties

/**
 * Holds a value; setting an equal value tells no one.
 */
class SimpleProperty<T>(value: T) : AbstractMutableProperty<T>() {
    override var value: T = value
        set(newValue) {
            val oldValue = field
            if (oldValue != newValue) {
                field = newValue
                notifyPropertyChanged(PropertyEvent(oldValue, newValue))
            }
        }

    override fun toString(): String = "SimpleProperty[$value]"

    companion object {
        /**
         * Returns a new property holding [value].
         */
        fun <T> newInstance(value: T): MutableProperty<T> = SimpleProperty(value)
    }
}
