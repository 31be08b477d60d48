package org.jallarex.component

import javafx.scene.Node

/**
 * A component of the JavaFX kit, exposing the JavaFX node that shows it.
 */
interface CPComponent {
    /**
     * The node that containers put into their JavaFX children lists.
     */
    val nativeComponent: Node
}
