package org.jallarex.color

import java.awt.Color

/**
 * Provides a color for an element.
 */
interface ColorProvider<E> {
    /**
     *Returns the color of given  [element]
     */
    fun getColor(element: E): Color
}
