// Stand-in for the outside library com.macrofocus.common (not served by any registry): a node of saved settings.
package com.macrofocus.common.persistence

/**
 * A node of a saved document: it has attributes and child nodes.
 */
interface Element {
    /**
     * Sets the attribute [name] to [value], replacing an earlier value.
     */
    fun setAttribute(name: String, value: String)

    /**
     * Appends [child] to the children of this node.
     */
    fun addContent(child: Element)
}
