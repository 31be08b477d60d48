// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener to a selection's changes.
package com.macrofocus.common.selection

/**
 * Told of each change of a selection it was added to.
 */
interface SelectionListener<T> {
    fun selectionChanged(event: SelectionEvent<T>)
}
