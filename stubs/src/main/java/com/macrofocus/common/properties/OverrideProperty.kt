// Stand-in for the outside library com.macrofocus.common (not served by any registry): a property that may override a default one.
package com.macrofocus.common.properties

/**
 * Shows [defaultProperty] until a value is set on it while [overrideDefaults] is true; from then
 * on it shows its own override value, for as long as [overrideDefaults] stays true. While
 * [overrideDefaults] is false, reads and writes go to [defaultProperty].
 *
 * Listeners are told whenever the value shown changes, whatever the cause.
 */
open class OverrideProperty<T>(
    private val overrideDefaults: MutableProperty<Boolean>,
    protected val defaultProperty: MutableProperty<T>,
) : AbstractMutableProperty<T>() {
    private var overrideProperty: MutableProperty<T>? = null
    private var shown: T = currentValue()

    // The listeners are held here and added weakly to the default and the flag, so those do not
    // keep this property alive. A change of the source being shown is passed on as it came, so
    // in-place changes that their source reports are passed on too.
    private val defaultListener = object : PropertyListener<T> {
        override fun propertyChanged(event: PropertyEvent<T>) {
            if (!isOverriding()) forward(event)
        }
    }
    private val overrideListener = object : PropertyListener<T> {
        override fun propertyChanged(event: PropertyEvent<T>) {
            if (isOverriding()) forward(event)
        }
    }
    private val flagListener = object : PropertyListener<Boolean> {
        override fun propertyChanged(event: PropertyEvent<Boolean>) {
            update()
        }
    }

    init {
        defaultProperty.addWeakPropertyListener(defaultListener)
        overrideDefaults.addWeakPropertyListener(flagListener)
    }

    override var value: T
        get() = currentValue()
        set(value) {
            if (overrideDefaults.value) {
                (overrideProperty ?: createOverrideProperty()).value = value
            } else {
                defaultProperty.value = value
            }
        }

    /**
     * The value set on this property itself, or null while it has none.
     */
    val overrideValue: T?
        get() = overrideProperty?.value

    /**
     * Creates the property that holds the override value, starting with the default's value, and
     * registers it through [addProperty].
     */
    protected open fun createOverrideProperty(): MutableProperty<T> = addProperty(SimpleProperty(defaultProperty.value))

    /**
     * Makes [property] hold this property's override value and returns it.
     */
    protected fun addProperty(property: MutableProperty<T>): MutableProperty<T> {
        overrideProperty?.removePropertyListener(overrideListener)
        overrideProperty = property
        property.addPropertyListener(overrideListener)
        update()
        return property
    }

    /**
     * Drops the override value, so the default shows again.
     */
    internal fun reset() {
        overrideProperty?.removePropertyListener(overrideListener)
        overrideProperty = null
        update()
    }

    private fun isOverriding(): Boolean = overrideProperty != null && overrideDefaults.value

    private fun currentValue(): T {
        val override = overrideProperty
        return if (override != null && overrideDefaults.value) override.value else defaultProperty.value
    }

    private fun forward(event: PropertyEvent<T>) {
        shown = currentValue()
        notifyPropertyChanged(event)
    }

    private fun update() {
        val oldValue = shown
        val newValue = currentValue()
        if (oldValue != newValue) {
            shown = newValue
            notifyPropertyChanged(PropertyEvent(oldValue, newValue))
        }
    }
}
