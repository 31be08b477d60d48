/*
 * Integer x and y position carried by each event that ContextMenuListener.contextMenu receives.
 */
package org.jallarex.canvas

interface ContextMenuEvent {

    val x: Int
    val y: Int
}
