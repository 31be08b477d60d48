package org.jallarex.component

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import javafx.beans.InvalidationListener
import javafx.beans.property.BooleanProperty
import javafx.beans.property.StringProperty

/**
 * Two-way binding between this property and the JavaFX property p; when the call returns, p holds
 * this property's current value.
 */
fun MutableProperty<Boolean>.bind(p: BooleanProperty) {
    // Keeps the two listeners from re-triggering each other
    var updating = false

    val listener: PropertyListener<Boolean> = object : PropertyListener<Boolean> {
        private val lock = p

        override fun propertyChanged(event: PropertyEvent<Boolean>) {
            // Skips changes caused by our own write into the other side, so one edit never loops
            // back and forth.
            if (!updating) {
                updating = true
                p.set(event.newValue)
                updating = false
            }
        }
    }
    // Reading p.value here revalidates p, so later changes fire this listener again.
    p.addListener(InvalidationListener {
        if (!updating) {
            updating = true
            this@bind.setValue(p.value)
            updating = false
        }
    })
    addWeakPropertyListener(listener)
    // Initial sync: this property's value overwrites whatever p held before.
    p.set(value)
}

/**
 * Same two-way binding as above, for strings.
 */
fun MutableProperty<String>.bind(p: StringProperty) {
    // Keeps the two listeners from re-triggering each other
    var updating = false

    val listener: PropertyListener<String> = object : PropertyListener<String> {
        private val lock = p

        override fun propertyChanged(event: PropertyEvent<String>) {
            if (!updating) {
                updating = true
                p.set(event.newValue)
                updating = false
            }
        }
    }
    p.addListener(InvalidationListener {
        if (!updating) {
            updating = true
            this@bind.setValue(p.value)
            updating = false
        }
    })
    addWeakPropertyListener(listener)
    p.set(value)
}
