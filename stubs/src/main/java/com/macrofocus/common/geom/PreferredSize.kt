// Stand-in for the outside library com.macrofocus.common (not served by any registry): the sizes a laid-out element asks for.
package com.macrofocus.common.geom

/**
 * The sizes an element asks for when it is laid out.
 */
interface PreferredSize {
    /**
     * The height it needs at its current width.
     */
    val preferredHeight: Double

    val preferredSize: Dimension

    val minimumSize: Dimension

    val maximumSize: Dimension
}
