/*
 * Shows a boolean property as a Swing check box by installing a BooleanPropertyButtonModel built
 * on it; the default constructor argument is a new SimpleProperty made from true.
 */
package org.jallarex.component.button

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import javax.swing.JCheckBox
import org.jallarex.component.CPComponent

class CPSwitch @JvmOverloads constructor (property: MutableProperty<Boolean>? = SimpleProperty.newInstance(true)) : CPComponent {

    override var nativeComponent = JCheckBox()

    init {
        setProperty(property)
    }

    /**
     * Each call replaces the box's model, so only the latest property is shown.
     */
    fun setProperty(property: MutableProperty<Boolean>?) {
        if (property != null) {
            nativeComponent.model = BooleanPropertyButtonModel(property)
        } else {
            nativeComponent.model = null
        }
    }

    fun setVisible(visible: Boolean) {
        nativeComponent.isVisible = visible
    }
}
