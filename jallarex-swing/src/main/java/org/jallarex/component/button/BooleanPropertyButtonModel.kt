package org.jallarex.component.button

import com.macrofocus.common.properties.MutableProperty
import javax.swing.JToggleButton
import org.jallarex.component.menu.CPMenu

/**
 * A toggle button model whose selection and [property] follow each other.
 */
class BooleanPropertyButtonModel(property: MutableProperty<Boolean>) : JToggleButton.ToggleButtonModel() {
    init {
        // The coordinator is created here and not kept in a field.
        CPMenu.BooleanPropertyToggleButtonModelCoordinator(property, this)
    }
}
