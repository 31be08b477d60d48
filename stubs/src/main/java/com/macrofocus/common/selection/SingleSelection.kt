// Stand-in for the outside library com.macrofocus.common (not served by any registry): a selection of at most one element.
package com.macrofocus.common.selection

/**
 * A selection of at most one element.
 */
interface SingleSelection<T> {
    /**
     * The selected element, or null when none is.
     */
    val selected: T?

    /**
     * True while an element is selected.
     */
    val isActive: Boolean

    fun isSelected(element: T): Boolean

    /**
     * Tells [listener] of each later change, with the element now selected.
     */
    fun addSingleSelectionListener(listener: SingleSelectionListener<T>)

    fun removeSingleSelectionListener(listener: SingleSelectionListener<T>)

    /**
     * Tells [listener] of each later change, as for a selection of several elements.
     */
    fun addSelectionListener(listener: SelectionListener<T>)

    fun removeSelectionListener(listener: SelectionListener<T>)
}
