package org.jallarex.colormap

import com.macrofocus.common.properties.AbstractMutableProperty
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import org.jallarex.color.MkColor
import org.jallarex.palette.MutablePalette

/**
 * A colour property that returns the explicitly stored colour when there is one. Otherwise it
 * falls back to the palette's colour at the fixed fraction. The boolean flag records whether an
 * explicit colour is in use.
 */
class SetStoreMutableProperty(
    private val set: MutableProperty<Boolean>,
    private val store: MutableProperty<MkColor?>,
    private val palette: MutableProperty<MutablePalette?>,
    private val fraction: Double
) : AbstractMutableProperty<MkColor?>() {
    /**
     * {@inheritDoc}
     */
    override fun getValue(): MkColor? {
        return if (store.getValue() != null) {
            store.getValue()
        } else if (palette.getValue() != null) {
            palette.getValue()!!.getColor(fraction)
        } else {
            null
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun setValue(value: MkColor?) {
        // Storing null leaves the flag unchanged, so it only turns on and never off here.
        if (value != null) {
            set.setValue(true)
        }
        store.setValue(value)
    }

    init {
        set.addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(e: PropertyEvent<Boolean>) {
                // Turning the flag off clears the stored colour, so the palette fallback applies
                // again.
                if (!e.getNewValue()) {
                    store.setValue(null)
                }
            }
        })
        palette.addPropertyListener(object : PropertyListener<MutablePalette?> {
            override fun propertyChanged(e: PropertyEvent<MutablePalette?>) {
                // The old value is reported as null because the previous derived colour is not
                // kept.
                notifyPropertyChanged(PropertyEvent(null, getValue()))
            }
        })
        store.addPropertyListener(object : PropertyListener<MkColor?> {
            override fun propertyChanged(e: PropertyEvent<MkColor?>) {
                // The new value is the effective colour, which may come from the palette when the
                // store is cleared.
                notifyPropertyChanged(PropertyEvent(e.getOldValue(), getValue()))
            }
        })
    }
}
