package org.jallarex.component.panel

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import javafx.scene.Node
import org.jallarex.component.CPComponent

/**
 * A panel whose content can be collapsed.
 */
class CPCollapse(collapsed: MutableProperty<Boolean> = SimpleProperty.newInstance(true),
                 content: CPComponent) : CPComponent {
    /**
     * Reading this property always throws NotImplementedError, so the panel cannot be placed in a
     * scene yet.
     */
    override val nativeComponent: Node
        get() = TODO("Not yet implemented")
}
