/*
 * Shows a MutableProperty<Boolean> as a JavaFX ToggleButton. The property is linked to the
 * button's selected state through the bind helper. The default property starts as true, and
 * @JvmOverloads gives Java callers a no-argument constructor.
 */
package org.jallarex.component.button

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import javafx.scene.control.ToggleButton
import org.jallarex.component.CPComponent
import org.jallarex.component.bind

class CPSwitch @JvmOverloads constructor(property: MutableProperty<Boolean>? = SimpleProperty.newInstance(true)) : CPComponent {
    override val nativeComponent: ToggleButton

    init {
        nativeComponent = ToggleButton()
        setProperty(property)
    }

    /**
     * With a null property, the button stays unlinked and toggles on its own.
     */
    fun setProperty(property: MutableProperty<Boolean>?) {
        if (property != null) {
            property.bind(nativeComponent.selectedProperty())
        }
    }

    fun setVisible(visible: Boolean) {
        // A hidden node is not drawn and takes no space.
        nativeComponent.isVisible = visible
        nativeComponent.isManaged = visible
    }
}
