package org.jallarex.coloring

import java.awt.Color

/**
 * A mutable coloring that allows to modify colors in a coloring.
 */
interface MutableColoring<E> : Coloring<E> {
    /**
     * Sets the color of an element.
     *
     * @param element the element
     * @param color   The color. Null if it doesn't have a color defined.
     */
    fun setColor(element: E, color: Color?)

    /**
     * Sets the color for a list of elements.  If the elements were not part of this coloring
     * they will be added.
     *
     * @param elements A list of elements.
     * @param color    The color. Null if it doesn't have a color defined.
     */
    fun setColorElements(elements: Iterable<E>, color: Color?)

    /**
     * Removes all the color definitions in the coloring.
     */
    fun clearColoring()
}
