package org.jallarex.component.label

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import javax.swing.JLabel
import org.jallarex.component.CPComponent

/**
 * A label showing the text of its property; the text follows every change of the property.
 */
class CPLabel(textProperty: MutableProperty<String>) : CPComponent {
    override val nativeComponent: JLabel = JLabel(textProperty.value)

    init {
        // Added strongly: the property keeps the listener as long as the property lives.
        textProperty.addPropertyListener(object : PropertyListener<String> {
            override fun propertyChanged(event: PropertyEvent<String>) {
                nativeComponent.text = event.newValue
            }
        })
    }
}
