/*
 * Connects macrofocus properties and JavaFX properties, either one way or both ways. Each one-way
 * bind first registers a listener and then pushes the current source value, so both sides start
 * equal. The bidirectional helpers return a BindRegistration whose removeHandler detaches both
 * listeners. The Color and Font variants share a flag between their two listeners, so a change
 * passed to one side is not passed back again.
 */
package org.jallarex

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import java.util.function.Function
import javafx.beans.property.Property
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.paint.Color
import javafx.scene.text.Font

object JavaFXPropertyHelper {

    fun <T> bind(source: MutableProperty<T>, destination: javafx.beans.property.Property<T>) {
        // While destination is bound, calling set on it directly throws, as JavaFX does for any
        // bound property.
        destination.bind(JavaFXProperty(source))
    }

    fun <T, R> bind(source: javafx.beans.property.Property<T>, destination: MutableProperty<R>, mapper: Function<in T, out R>) {
        // Only the new value is mapped. No handle is returned, so this listener cannot be removed
        // through this helper.
        source.addListener { _, _, newValue -> destination.value = mapper.apply(newValue) }
        // Runs after the listener is registered, so destination holds the mapped current value
        // even before source first changes.
        destination.value = mapper.apply(source.value)
    }

    fun <T, R> bind(source: MutableProperty<T>, destination: javafx.beans.property.Property<R>, mapper: Function<in T, out R>) {
        source.addPropertyListener(object : PropertyListener<T> {
            override fun propertyChanged(event: PropertyEvent<T>) {
                destination.setValue(mapper.apply(event.newValue))
            }
        })
        destination.setValue(mapper.apply(source.value))
    }

    fun <T> bindBidirectional(source: MutableProperty<T>, destination: Property<T>) : BindRegistration {
        // Writes each JavaFX change back into source.
        val listener = ChangeListener<T>{ _, _, newValue -> source.value = newValue }
        destination.addListener(listener)

        val propertyListener = object : PropertyListener<T> {
            override fun propertyChanged(event: PropertyEvent<T>) {
                destination.setValue(event.newValue)
            }
        }
        source.addPropertyListener(propertyListener)

        // Copies source into destination. If the value differs, this also fires the ChangeListener
        // above, which writes the same value back into source.
        destination.setValue(source.value)

        return object : BindRegistration {
            override fun removeHandler() {
                destination.removeListener(listener)
                source.removePropertyListener(propertyListener)
            }
        }
    }

    fun bindBidirectionalColor(source: MutableProperty<Color?>, destination: javafx.beans.property.Property<Color>) : BindRegistration {
        // Copies the value before any listener exists, so this first copy triggers neither
        // listener.
        destination.setValue(source.value)

        // Prevents the two listeners from re-triggering each other
        val updating = booleanArrayOf(false)
        val listener = object : ChangeListener<Color> {
            override fun changed(
                observable: ObservableValue<out Color>,
                oldValue: Color?,
                newValue: Color?
            ){
                // Example: the user picks red, so the flag is set and source.value becomes red.
                // The source listener then sees the flag set and does not write red back into
                // destination. Finally the flag is cleared.
                if (!updating[0]) {
                    updating[0] = true
                    source.value = newValue
                    updating[0] = false
                }

            }
        }
        destination.addListener(listener)

        val propertyListener = object : PropertyListener<Color?> {
            override fun propertyChanged(event: PropertyEvent<Color?>) {
                if (!updating[0]) {
                    updating[0] = true
                    // A null value from source is passed to destination unchanged.
                    destination.setValue(event.newValue)
                    updating[0] = false
                }

            }
        }
        source.addPropertyListener(propertyListener)

        return object : BindRegistration {
            override fun removeHandler() {
                destination.removeListener(listener)
                source.removePropertyListener(propertyListener)
            }
        }
    }

    fun bindBidirectionalFont(source: MutableProperty<Font?>, destination: javafx.beans.property.Property<Font>) : BindRegistration  {
        // Follows the same scheme as bindBidirectionalColor, but for Font values.
        destination.setValue(source.value)

        // Prevents the two listeners from re-triggering each other
        val updating = booleanArrayOf(false)
        val listener = object : ChangeListener<Font> {
            override fun changed(
                observable: ObservableValue<out Font>,
                oldValue: Font?,
                newValue: Font?
            ) {
                if (!updating[0]) {
                    updating[0] = true
                    source.value = newValue
                    updating[0] = false
                }

            }
        }
        destination.addListener(listener)

        val propertyListener = object : PropertyListener<Font?> {
            override fun propertyChanged(event: PropertyEvent<Font?>) {
                // If destination's listener is already relaying a change, the flag is set, so this
                // skips writing the same font back.
                if (!updating[0]) {
                    updating[0] = true
                    destination.setValue(event.newValue)
                    updating[0] = false
                }
            }
        }
        source.addPropertyListener(propertyListener)

        return object : BindRegistration {
            override fun removeHandler() {
                destination.removeListener(listener)
                source.removePropertyListener(propertyListener)
            }
        }
    }

    /**
     * Handle returned by the bidirectional binds. Calling removeHandler detaches the listener on
     * each side.
     */
    interface BindRegistration {
        fun removeHandler()
    }

}
