/*
 * Exposes a wrapped component's JavaFX node as this provider's own node.
 */
package org.jallarex.component

import javafx.scene.Node

interface CPComponentProvider : CPComponent {
    val component: CPComponent

    override val nativeComponent: Node
        get() = component.nativeComponent
}
