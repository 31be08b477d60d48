// Stand-in for the outside library com.macrofocus.common (not served by any registry): creates the nodes of saved settings.
package com.macrofocus.common.persistence

/**
 * Creates the [Element]s of a saved document.
 */
interface ElementFactory {
    /**
     * A new node named [name], with no attributes and no children yet.
     */
    fun createElement(name: String): Element
}
