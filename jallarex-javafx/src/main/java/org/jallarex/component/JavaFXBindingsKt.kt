/*
 * Two-way binds a MutableProperty to a JavaFX Boolean or String property, so a change on either
 * side is copied to the other. Each binding keeps a local updating flag that both listeners share.
 * Without the flag, the echoed write would re-enter the listener that started it.
 */
@file:JvmName("JavaFXBindingsKt")

package org.jallarex.component

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.StringProperty

infix fun MutableProperty<Boolean>.bind(p: BooleanProperty) {
    // The flag is true only while one side is writing to the other, and the listeners skip any
    // event that arrives during that time.
    var updating = false
    val listener = object : PropertyListener<Boolean> {
        override fun propertyChanged(event: PropertyEvent<Boolean>) {
            if (!updating) {
                updating = true
                p.set(event.newValue)
                updating = false
            }
        }
    }
    p.addListener(InvalidationListener { e ->
        if (!updating) {
            updating = true
            // Reading p.value here also revalidates the JavaFX property, which the standard JavaFX
            // properties need before they fire the next invalidation.
            value = p.value
            updating = false
        }
    })
    addPropertyListener(listener)
    // Listeners are registered first, so this initial push makes the MutableProperty's value win.
    // The invalidation it triggers writes back the same value, and the flag mutes the echo.
    p.set(this.value)
}

infix fun MutableProperty<String>.bind(p: StringProperty) {
    var updating = false
    val listener = object : PropertyListener<String> {
        override fun propertyChanged(event: PropertyEvent<String>) {
            if (!updating) {
                updating = true
                p.set(event.newValue)
                updating = false
            }
        }
    }
    p.addListener { e ->
        if (!updating) {
            updating = true
            value = p.value
            updating = false
        }
    }
    addPropertyListener(listener)
    p.set(this.value)
}
