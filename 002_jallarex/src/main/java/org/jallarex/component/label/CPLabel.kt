package org.jallarex.component.label

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import javafx.scene.text.Text
import org.jallarex.component.CPComponent
import org.jallarex.component.bind
import org.jallarex.font.crossplatform.CPFont

class CPLabel(textProperty: MutableProperty<String> = SimpleProperty.newInstance("")) : CPComponent {
    /**
     * Seeded with the property's current value so the label shows that text from the start.
     */
    override val nativeComponent: Text = Text(textProperty.value)
    var text: String by textProperty

    init {
        // From here on the label text follows the property.
        bind(textProperty, nativeComponent.textProperty())
    }

    fun setFont(font: CPFont) {
        nativeComponent.font = font.nativeFont
    }

    // Toggles whether the label takes part in layout
    fun setVisible(b: Boolean) {
        nativeComponent.isManaged = b
    }
}
