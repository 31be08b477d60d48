// Stand-in for the outside library com.macrofocus.common (not served by any registry): the change of an interval.
package com.macrofocus.common.interval

/**
 * Tells that an interval changed; the interval itself holds the new state.
 */
class IntervalEvent
