// Stand-in for the outside library com.macrofocus.common (not served by any registry): a changeable selection of several elements.
package com.macrofocus.common.selection

/**
 * A set of selected elements, iterated in the order they were selected.
 */
interface MutableSelection<T> : Iterable<T> {
    /**
     * True while at least one element is selected.
     */
    val isActive: Boolean

    /**
     * The number of selected elements.
     */
    val selectedCount: Int

    fun isSelected(element: T): Boolean

    /**
     * Makes [element] the only selected element.
     */
    fun setSelectedElement(element: T)

    /**
     * Makes [elements] the selected elements.
     */
    fun setSelectedElements(vararg elements: T)

    /**
     * Makes [elements] the selected elements.
     */
    fun setSelectedIterable(elements: Iterable<T>)

    /**
     * Selects or unselects [element], leaving the others as they are.
     */
    fun setSelectedState(element: T, selected: Boolean)

    /**
     * Selects or unselects each of [elements], leaving the others as they are.
     */
    fun setSelectedIterableState(elements: Iterable<T>, selected: Boolean)

    fun clearSelection()

    /**
     * Tells [listener] of each later change of the selection.
     */
    fun addSelectionListener(listener: SelectionListener<T>)

    fun removeSelectionListener(listener: SelectionListener<T>)
}
