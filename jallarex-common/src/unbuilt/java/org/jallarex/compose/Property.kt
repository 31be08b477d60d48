/*
 * Turns a MutableProperty into Compose state that starts at the property's value and follows its
 * change events while in composition.
 */
package org.jallarex.compose

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

@Composable
    public fun <T> MutableProperty<T>.toState(): MutableState<T> {
        // remember is keyed on this property, so a different receiver starts from its own value.
        val state = remember(this) { mutableStateOf(value) }
        // Keyed on the property, so a new receiver or leaving composition removes the old listener
        // before another is added.
        DisposableEffect(this) {
            val listener: PropertyListener<T> = object : PropertyListener<T> {
                override fun propertyChanged(event: PropertyEvent<T>) {
                    println(event.newValue)
                    // Only property changes reach the state; writes to the returned state are not
                    // passed back to the property.
                    state.value = event.newValue
                }
            }
            addPropertyListener(listener)
            onDispose { removePropertyListener(listener) }
        }
        return state
    }
