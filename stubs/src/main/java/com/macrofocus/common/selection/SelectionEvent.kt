// Stand-in for the outside library com.macrofocus.common (not served by any registry): the change of a selection.
package com.macrofocus.common.selection

/**
 * Tells that a selection changed; the selection itself holds the new state.
 */
class SelectionEvent<T>
