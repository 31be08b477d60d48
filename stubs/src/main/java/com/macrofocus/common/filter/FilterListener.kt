// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener to a filter's changes.
package com.macrofocus.common.filter

/**
 * Told of each change of a filter it was added to.
 */
interface FilterListener<T> {
    fun filterChanged(event: FilterEvent<T>)
}
