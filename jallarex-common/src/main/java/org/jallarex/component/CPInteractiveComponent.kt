/*
 * Adds registration and removal of mouse and mouse-motion listeners to a basic component.
 */
package org.jallarex.component

import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener

interface CPInteractiveComponent : CPComponent {
    fun addMouseListener(l: MouseListener)
    fun addMouseMotionListener(l: MouseMotionListener)
    fun removeMouseListener(l: MouseListener)
    fun removeMouseMotionListener(l: MouseMotionListener)
}
