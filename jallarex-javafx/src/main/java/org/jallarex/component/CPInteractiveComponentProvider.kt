/*
 * Extends the provider delegation to mouse input: each add or remove call for mouse and
 * mouse-motion listeners is passed unchanged to the wrapped interactive component.
 */
package org.jallarex.component

import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener

interface CPInteractiveComponentProvider : CPComponentProvider, CPInteractiveComponent {
    /**
     * Narrows the wrapped component's type so the listener calls below can reach it.
     */
    override val component: CPInteractiveComponent

    override fun addMouseListener(l: MouseListener) {
        component.addMouseListener(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        component.addMouseMotionListener(l)
    }

    override fun removeMouseListener(l: MouseListener) {
        component.removeMouseListener(l)
    }

    override fun removeMouseMotionListener(l: MouseMotionListener) {
        component.removeMouseMotionListener(l)
    }
}
