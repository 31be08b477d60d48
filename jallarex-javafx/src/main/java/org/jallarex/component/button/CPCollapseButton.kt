/*
 * Wraps a JavaFX ToggleButton whose selected state is bound to the collapse property, which
 * defaults to a new property holding true and is exposed as a delegated var.
 */
package org.jallarex.component.button

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import javafx.scene.control.ToggleButton
import org.jallarex.component.CPComponent
import org.jallarex.component.bind

class CPCollapseButton(collapse: MutableProperty<Boolean> = SimpleProperty.newInstance(true), enabled: Boolean = true) : CPComponent {

    var collapse by collapse

    override val nativeComponent = ToggleButton()

    init {
        collapse bind nativeComponent.selectedProperty()
    }

}
