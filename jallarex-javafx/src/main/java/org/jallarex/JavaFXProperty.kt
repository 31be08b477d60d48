/*
 * Adapts a macrofocus Property into a JavaFX ObservableValue, so JavaFX code can read the property
 * and receive its changes. Each ChangeListener that is added gets its own PropertyListener wrapper
 * on the underlying property. The map keeps each pair so that removeListener can find the exact
 * wrapper to unregister.
 */
package org.jallarex

import com.macrofocus.common.properties.Property
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import java.util.HashMap
import javafx.beans.InvalidationListener
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue

class JavaFXProperty<T>(private val property: Property<T>) : ObservableValue<T> {

    /**
     * One wrapper per ChangeListener, looked up through that listener's equals and hashCode.
     */
    private val listeners = HashMap<ChangeListener<in T>, PropertyListener<T>>()

    override fun addListener(changeListener: ChangeListener<in T>) {
        val listener = object : PropertyListener<T> {
            override fun propertyChanged(event: PropertyEvent<T>) {
                // Reports this adapter as the observable, taking the old and new values from the
                // property event.
                changeListener.changed(this@JavaFXProperty, event.oldValue, event.newValue)
            }
        }

        listeners[changeListener] = listener
        return property.addPropertyListener(listener)
    }

    override fun removeListener(changeListener: ChangeListener<in T>) {
        // Throws if the listener was never added. The map entry goes with the removal.
        return property.removePropertyListener(listeners.remove(changeListener)!!)
    }

    override fun getValue(): T {
        return property.value
    }

    override fun addListener(listener: InvalidationListener) {
    }

    override fun removeListener(listener: InvalidationListener) {
    }

}
