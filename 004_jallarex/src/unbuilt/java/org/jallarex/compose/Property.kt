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
        // remember is not keyed on this property, so a different receiver keeps the old initial
        // value until it fires an event.
        val state = remember { mutableStateOf(value) }
        DisposableEffect(this) {
            val listener: PropertyListener = object : PropertyListener {
                override fun propertyChanged(event: PropertyEvent) {
                    println(event.newValue)
                    // The unchecked cast trusts the property's event values to be of type T.
                    state.value = event.newValue as T
                }
            }
            addPropertyListener(listener)
            // Removing the listener on dispose or receiver change stops updates to a state that is
            // gone.
            onDispose { removePropertyListener(listener) }
        }
        return state
    }
