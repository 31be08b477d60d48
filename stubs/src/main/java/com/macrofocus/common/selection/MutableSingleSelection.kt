// Stand-in for the outside library com.macrofocus.common (not served by any registry): a changeable selection of at most one element.
package com.macrofocus.common.selection

/**
 * A [SingleSelection] that can be changed.
 */
interface MutableSingleSelection<T> : SingleSelection<T> {
    override var selected: T?

    /**
     * Selects [element], or nothing when it is null.
     */
    fun setSelectedElement(element: T?)

    fun clearSelection()
}
