package org.jallarex.colormap

import com.macrofocus.common.properties.AbstractMutableProperty
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import java.awt.Color
import org.jallarex.palette.MutablePalette

/**
 * A mutable property that stores a color value depending on a boolean flag. If the flag is set, the
 * value contains the stored value (normally the user-defined color). If the flag is unset, the value
 * contains the default value.
 */
class SetStoreMutableProperty(private val set: MutableProperty<Boolean>,
                              private val store: MutableProperty<Color?>,
                              private val palette: MutableProperty<MutablePalette?>,
                              private val fraction: Double) : AbstractMutableProperty<Color?>() {

    /**
     * A stored color wins whatever the flag says. Otherwise the palette supplies its color at
     * fraction.
     */
    override fun getValue(): Color? {
        return when {
            store.getValue() != null -> store.getValue()
            palette.getValue() != null -> palette.getValue()?.getColor(fraction)
            else -> null
        }
    }

    /**
     * A null value leaves the flag unchanged. Only a non-null value turns it on.
     */
    public override fun setValue(value: Color?) {
        if (value != null) {
            set.setValue(true)
        }
        store.setValue(value)
    }

    init {
        set.addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(event: PropertyEvent<Boolean>) {
                // Clearing the flag drops the stored color. The store listener then reports the
                // palette fallback.
                if (! event.newValue) {
                    store.setValue(null)
                }
            }
        })

        palette.addPropertyListener(object : PropertyListener<MutablePalette> {
            override fun propertyChanged(event: PropertyEvent<MutablePalette>) {
                // The previous value is not tracked here, so the event's old value is null.
                notifyPropertyChanged(PropertyEvent(null, getValue()))
            }
        })

        store.addPropertyListener(object : PropertyListener<Color> {
            override fun propertyChanged(event: PropertyEvent<Color>) {
                // The new value comes from getValue rather than the event, so clearing the store
                // reports the palette color.
                notifyPropertyChanged(PropertyEvent(event.oldValue, getValue()))
            }
        })
    }
}
