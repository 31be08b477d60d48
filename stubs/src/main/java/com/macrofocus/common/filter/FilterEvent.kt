// Stand-in for the outside library com.macrofocus.common (not served by any registry): the change of a filter.
package com.macrofocus.common.filter

/**
 * Tells that a filter changed; the filter itself holds the new state.
 */
class FilterEvent<T>
