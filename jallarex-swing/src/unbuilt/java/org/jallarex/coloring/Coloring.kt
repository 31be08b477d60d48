package org.jallarex.coloring

import java.awt.Color

/**
 * A mapping from elements to colors.
 *
 * One coloring can be used for multiple components. By adding [ColoringListener]s these components
 * can get notified about color changes in the coloring.
 */
interface Coloring<out E> : Iterable<E> {
    /**
     * Returns true if an element is colored.
     *
     * @param element element
     * @return true if the element is colored.
     */
    fun isColored(element: @UnsafeVariance E): Boolean

    /**
     * Gets the color of an element. Returns null if not colored.
     *
     * @return The color or null indicating not used in coloring
     */
    fun getColor(element: @UnsafeVariance E): Color?

    /**
     * Returns the number of elements that are colored.
     */
    val coloredCount: Int

    /**
     * Adds a [ColoringListener] to receive coloring change events.
     */
    fun addColoringListener(listener: ColoringListener<@UnsafeVariance E>)
    fun addWeakColoringListener(listener: ColoringListener<@UnsafeVariance E>)

    /**
     * Removes a [ColoringListener] from the receivers of coloring events.
     */
    fun removeColoringListener(listener: ColoringListener<@UnsafeVariance E>)
    /**
     * Drops every registered listener, strong or weak, at once.
     */
    fun removeColoringListeners()
}
