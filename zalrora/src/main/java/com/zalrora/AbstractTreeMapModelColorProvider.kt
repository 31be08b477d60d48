/*
 * Returns each tree-map node's own color, and throws when that color is null.
 */
package com.zalrora

import javafx.scene.paint.Color
import org.jallarex.color.ColorProvider

class AbstractTreeMapModelColorProvider : ColorProvider<AbstractTreeMapNode<*, *>> {
    override fun getColor(element: AbstractTreeMapNode<*, *>): Color {
        return element.color!!
    }
}
