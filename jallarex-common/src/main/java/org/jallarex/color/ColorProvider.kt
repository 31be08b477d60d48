/*
 * Maps an element of type E to its MkColor.
 */
package org.jallarex.color

interface ColorProvider<E> {
    fun getColor(element: E): MkColor
}
