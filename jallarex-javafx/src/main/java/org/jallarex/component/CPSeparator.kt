package org.jallarex.component

import javafx.scene.control.Separator

/**
 * A horizontal line between components.
 */
class CPSeparator : CPComponent {
    /**
     * JavaFX's Separator is horizontal unless its orientation is changed.
     */
    override val nativeComponent = Separator()
}
