// Stand-in for the outside library com.macrofocus.common (not served by any registry): the change of a single selection.
package com.macrofocus.common.selection

/**
 * Tells that a single selection changed to [currentSelection], null when nothing is selected.
 */
class SingleSelectionEvent<T>(val currentSelection: T?)
