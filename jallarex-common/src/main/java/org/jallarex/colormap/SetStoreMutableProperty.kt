/*
 * A color property that returns the stored color if there is one. Otherwise it returns the
 * palette's color at the fixed fraction, or null if there is no palette. Setting a non-null color
 * also turns the set flag on, and turning the flag off clears the stored color. Changes to the
 * store or the palette are passed on as changes of this property, with the new value read through
 * the getter.
 */
package org.jallarex.colormap

import com.macrofocus.common.properties.AbstractMutableProperty
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import org.jallarex.color.MkColor
import org.jallarex.palette.MutablePalette

class SetStoreMutableProperty(
    private val set: MutableProperty<Boolean>,
    private val store: MutableProperty<MkColor?>,
    private val palette: MutableProperty<MutablePalette?>,
    private val fraction: Double
) : AbstractMutableProperty<MkColor?>() {
    /**
     * {@inheritDoc}
     */
    override var value: MkColor?
        get() {
            return if (store.value != null) {
                store.value
            } else if (palette.value != null) {
                palette.value!!.getColor(fraction)
            } else {
                null
            }
        }

        /**
         * {@inheritDoc}
         */
        set(value) {
            // Assigning null leaves the flag unchanged and only clears the store, so the getter
            // falls back to the palette.
            if (value != null) {
                set.value = true
            }
            store.value = value
        }

    init {
        set.addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(e: PropertyEvent<Boolean>) {
                // Clearing the store fires the store listener below, so this property's listeners
                // see the palette fallback.
                if (!e.newValue) {
                    store.value = null
                }
            }
        })
        palette.addPropertyListener(object : PropertyListener<MutablePalette?> {
            override fun propertyChanged(e: PropertyEvent<MutablePalette?>) {
                // The previous palette color isn't kept, so the event has no old value.
                notifyPropertyChanged(PropertyEvent(null, value))
            }
        })
        store.addPropertyListener(object : PropertyListener<MkColor?> {
            override fun propertyChanged(e: PropertyEvent<MkColor?>) {
                // The old value is the previous stored color, which may be null even when the
                // getter returned a palette color.
                notifyPropertyChanged(PropertyEvent(e.oldValue, value))
            }
        })
    }
}
