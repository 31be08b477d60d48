package org.jallarex.component.panel

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import java.util.function.Function
import javafx.scene.Node
import javafx.scene.layout.VBox
import org.jallarex.JavaFXPropertyHelper
import org.jallarex.component.CPComponent

/**
 * A panel whose content can be collapsed.
 */
class CPCollapse(collapsed: MutableProperty<Boolean> = SimpleProperty.newInstance(true),
                 content: CPComponent) : CPComponent {
    override val nativeComponent: Node = VBox(content.nativeComponent)

    init {
        // While collapsed, the content is hidden and takes no room.
        JavaFXPropertyHelper.bind(collapsed, content.nativeComponent.visibleProperty(), Function { !it })
        content.nativeComponent.managedProperty().bind(content.nativeComponent.visibleProperty())
    }
}
