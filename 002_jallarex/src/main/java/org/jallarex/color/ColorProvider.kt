package org.jallarex.color

import javafx.scene.paint.Color

/**
 * Supplies a JavaFX color for each element; contravariant so a provider of a supertype serves
 * subtypes.
 */
interface ColorProvider<in E> {
    fun getColor(element: E):Color
}
