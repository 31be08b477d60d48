/*
 * Callback for context-menu events, registered through CPCanvas.addContextMenuListener and passed
 * on to its FunctionalCPCanvas.
 */
package org.jallarex.canvas

interface ContextMenuListener {

    fun contextMenu(event: ContextMenuEvent)
}
