/*
 * Shows a string as a JavaFX Text node. The string is kept in a property that is passed to the
 * bind extension along with the node's text property. The text delegate reads and writes that same
 * property.
 */
package org.jallarex.component.label

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import javafx.scene.text.Text
import org.jallarex.component.CPComponent
import org.jallarex.component.bind
import org.jallarex.font.crossplatform.CPFont

class CPLabel(
    textProperty: MutableProperty<String> = SimpleProperty.newInstance(""),
) : CPComponent {

    /**
     * The node starts with the property's current value.
     */
    override val nativeComponent: Text = Text(textProperty.value)

    init {
        textProperty.bind(nativeComponent.textProperty())
    }

    /**
     * Writes go to the property, not directly to the node.
     */
    var text: String by textProperty

    fun setFont(font: CPFont) {
        nativeComponent.font = font.nativeFont
    }

    // A hidden label is not drawn and leaves the parent's layout
    fun setVisible(b: Boolean) {
        nativeComponent.isVisible = b
        nativeComponent.isManaged = b
    }
}
