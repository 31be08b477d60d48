package com.zalrora

import javafx.scene.paint.Color
import org.jallarex.color.ColorProvider
import org.jallarex.color.MkColorFactory

/**
 * Gives each node the color that the model stored on it, and light gray to a node not colored
 * yet, the same gray the model uses for values it cannot map.
 */
abstract class DefaultColorProvider<N : TreeMapNode<*>> : ColorProvider<N> {
    /**
     * Never returns null: a node with no stored color falls back to light gray.
     */
    override fun getColor(element: N): Color {
        return element.color ?: MkColorFactory.instance.lightGray
    }
}
