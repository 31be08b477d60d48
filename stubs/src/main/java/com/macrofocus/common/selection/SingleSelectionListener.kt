// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener to a single selection's changes.
package com.macrofocus.common.selection

/**
 * Told of each change of a single selection it was added to.
 */
interface SingleSelectionListener<T> {
    fun selectionChanged(event: SingleSelectionEvent<T>)
}
