/*
 * Wraps each kit mouse, motion, wheel and key listener in an AWT listener on one canvas and
 * converts AWT events into the kit's event wrappers. Mouse and motion adapters are kept in maps
 * keyed by the kit listener, so the remove methods can find them. The mouse adapters share a
 * popup-trigger flag, so a single click following a trigger goes to the context menu listeners
 * instead. Adding a key listener makes later mouse entries request keyboard focus, and plain mouse
 * moves are timed with the given Timing.
 */
package org.jallarex.canvas

import com.macrofocus.common.timing.Timing

import javax.swing.JComponent

/**
 * Adapts Swing input events on a canvas to the org.jallarex.canvas listener types.
 */
class SwingCanvasHandler(private val canvas: JComponent, private val interactTiming: Timing) {
    /**
     * Shared by every mouse adapter. Each press sets it, and a release sets it only while it is
     * still false, so a trigger seen on either the press or the release lasts until the next
     * press.
     */
    private var popupTrigger = false
    private var keyListenerRegistered = false
    /**
     * Created by the first addContextMenuListener call and null until then, which the click
     * handler treats as having no listeners.
     */
    private var contextMenuListeners: MutableList<ContextMenuListener>? = null

    /**
     * The AWT listener added to the canvas for each kit listener, so that it can be removed again.
     */
    private val mouseListeners = HashMap<MouseListener, java.awt.event.MouseListener>()
    private val mouseMotionListeners = HashMap<MouseMotionListener, java.awt.event.MouseMotionListener>()

    fun addMouseListener(l: MouseListener) {
        val adapter = object : java.awt.event.MouseListener {

            override fun mouseClicked(e: java.awt.event.MouseEvent) {
                // A single click that followed a popup trigger goes only to the context menu
                // listeners, not to l; with no context menu listener added it goes nowhere.
                if (popupTrigger && e.clickCount == 1) {
                    contextMenuListeners?.forEach { contextMenuListener ->
                        val event: ContextMenuEvent = object : ContextMenuEvent {
                            override val x: Int
                                get() = e.x
                            override val y: Int
                                get() = e.y
                        }
                        contextMenuListener.contextMenu(event)
                    }
                } else {
                    // Double clicks, and clicks with no trigger before them, reach l as usual.
                    l.mouseClicked(SwingMouseEvent(e))
                }
            }

            override fun mousePressed(e: java.awt.event.MouseEvent) {
                // A press starts a new gesture, so it overwrites whatever the last gesture left.
                popupTrigger = e.isPopupTrigger
                l.mousePressed(SwingMouseEvent(e))
            }

            override fun mouseReleased(e: java.awt.event.MouseEvent) {
                if (!popupTrigger) {
                    popupTrigger = e.isPopupTrigger
                }
                l.mouseReleased(SwingMouseEvent(e))
            }

            override fun mouseEntered(e: java.awt.event.MouseEvent) {
                // Once any key listener is added, the canvas asks for focus on entry so that key
                // events reach it.
                if (keyListenerRegistered) {
                    canvas.requestFocusInWindow()
                }

                l.mouseEntered(SwingMouseEvent(e))
            }

            override fun mouseExited(e: java.awt.event.MouseEvent) {
                l.mouseExited(SwingMouseEvent(e))
            }
        }
        mouseListeners[l] = adapter
        canvas.addMouseListener(adapter)
    }

    fun addMouseMotionListener(l: MouseMotionListener) {
        val adapter = object : java.awt.event.MouseMotionListener {
            override fun mouseDragged(e: java.awt.event.MouseEvent) {
                l.mouseDragged(SwingMouseEvent(e))
            }

            override fun mouseMoved(e: java.awt.event.MouseEvent) {
                // Timing covers only the listener's handling of plain moves, not drags.
                interactTiming.start()
                l.mouseMoved(SwingMouseEvent(e))
                interactTiming.stop()
            }
        }
        mouseMotionListeners[l] = adapter
        canvas.addMouseMotionListener(adapter)
    }

    fun removeMouseListener(l: MouseListener) {
        // A listener that was never added maps to null, which the canvas ignores.
        canvas.removeMouseListener(mouseListeners.remove(l))
    }

    fun removeMouseMotionListener(l: MouseMotionListener) {
        canvas.removeMouseMotionListener(mouseMotionListeners.remove(l))
    }

    fun addMouseWheelListener(l: MouseWheelListener) {
        canvas.addMouseWheelListener { e -> l.mouseWheelMoved(SwingMouseWheelEvent(e)) }
    }

    fun addKeyListener(l: KeyListener) {
        // Stays true from here on; each call adds another AWT key listener.
        keyListenerRegistered = true
        canvas.addKeyListener(object: java.awt.event.KeyListener {
            override fun keyTyped(keyEvent: java.awt.event.KeyEvent) {
                l.keyTyped(SwingKeyEvent(keyEvent))
            }

            override fun keyPressed(keyEvent: java.awt.event.KeyEvent) {
                l.keyPressed(SwingKeyEvent(keyEvent))
            }

            override fun keyReleased(keyEvent: java.awt.event.KeyEvent) {
                l.keyReleased(SwingKeyEvent(keyEvent))
            }
        })
    }

    fun addContextMenuListener(l: ContextMenuListener) {
        if (contextMenuListeners == null) {
            contextMenuListeners = ArrayList<ContextMenuListener>()
        }

        contextMenuListeners!!.add(l)
    }
}
