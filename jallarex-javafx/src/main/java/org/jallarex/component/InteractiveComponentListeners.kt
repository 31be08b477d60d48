/*
 * Keeps one public mutable list per kind of input listener for a single component, filled by
 * whoever wires the component and read by whatever dispatches its events. Only mouse and
 * mouse-motion listeners have add and remove helpers, so the other three lists are changed
 * directly through their properties.
 */
package org.jallarex.component

import org.jallarex.canvas.ContextMenuListener
import org.jallarex.canvas.KeyListener
import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener
import org.jallarex.canvas.MouseWheelListener

/**
 * Holds all the listeners of a component.
 */
class InteractiveComponentListeners {
    val mouseListeners: MutableList<MouseListener> = mutableListOf()
    val mouseMotionListeners: MutableList<MouseMotionListener> = mutableListOf()
    val mouseWheelListeners: MutableList<MouseWheelListener> = mutableListOf()
    val keyListeners: MutableList<KeyListener> = mutableListOf()
    val contextMenuListeners: MutableList<ContextMenuListener> = mutableListOf()

    fun addMouseListener(l: MouseListener) {
        // Nothing checks for duplicates, so adding the same listener twice keeps both entries.
        mouseListeners.add(l)
    }

    fun addMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners.add(l)
    }

    fun removeMouseListener(l: MouseListener) {
        // MutableList.remove drops only the first equal entry and does nothing if the listener is
        // absent.
        mouseListeners.remove(l)
    }

    fun removeMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners.remove(l)
    }
}
