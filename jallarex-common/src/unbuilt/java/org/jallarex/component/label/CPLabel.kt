/*
 * Shows a string property as Compose text by keeping a Compose state copy of its value, seeded
 * from the property on first composition and updated by a property listener.
 */
package org.jallarex.component.label

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.macrofocus.common.properties.Property
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import org.jallarex.component.CPComponent

class CPLabel(text: Property<String>) : CPComponent {
    override val nativeComponent: @Composable () -> Unit = {
        val textState = remember { mutableStateOf(text.value) }
        // Mirror property changes into the Compose state while the label is in composition
        DisposableEffect(this) {
            val listener = object : PropertyListener<String> {
                override fun propertyChanged(event: PropertyEvent<String>) {
                    println(event.newValue)
                    // Writing the state makes Compose recompose the Text below with the new
                    // string.
                    textState.value = event.newValue
                }
            }
            text.addPropertyListener(listener)
            // Removing the same listener object on dispose stops the property from holding onto
            // this composition's state once the label leaves.
            onDispose { text.removePropertyListener(listener) }
        }
        Text(textState.value)
    }
}
