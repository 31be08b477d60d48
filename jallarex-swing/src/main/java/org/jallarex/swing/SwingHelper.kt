/*
 * Stateless Swing and AWT helpers: platform-dependent modifier checks, walks up the component
 * hierarchy to a layered pane, a window ancestor or a given parent, and placement of a child at
 * its preferred size inside a parent. The functions share no state.
 */
package org.jallarex.swing

import com.macrofocus.common.crossplatform.CPHelper
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.Toolkit
import java.awt.Window
import java.awt.event.InputEvent
import javax.swing.JApplet
import javax.swing.JInternalFrame
import javax.swing.JLayeredPane
import javax.swing.JPopupMenu
import javax.swing.JRootPane
import javax.swing.SwingUtilities

object SwingHelper {
    fun isMenuShortcutKeyDown(event: InputEvent): Boolean {
        // Tests the old-style modifiers, in which the toolkit's menu shortcut mask is expressed;
        // infix `and` binds tighter than `!=`, so the mask is applied before the zero test.
        return event.modifiers and Toolkit.getDefaultToolkit().menuShortcutKeyMask != 0
    }

    fun isMultipleSelectionKey(event: InputEvent): Boolean {
        return if (CPHelper.getInstance().isMac) {
            event.isMetaDown
        } else {
            event.isControlDown
        }
    }

    fun getMultipleSelectionKey(): Int {
        return if (CPHelper.getInstance().isMac) {
            InputEvent.META_DOWN_MASK
        } else {
            InputEvent.CTRL_DOWN_MASK
        }
    }

    /**
     * Returns the nearest layered pane above the component, looking through root panes
     * that belong to internal frames and stopping at windows and applets.
     *
     * @param c the component to start from
     * @return the layered pane, or null if none was found
     */
    fun getTopLayeredPane(c: Component): JLayeredPane? {
        var parent: JLayeredPane? = null
        var p = c.parent
        while (p != null) {
            if (p is JLayeredPane) {
                parent = p
                break
            }
            if (p is JRootPane) {
                // A root pane inside an internal frame is passed over, so the search continues
                // above the frame, for example to a desktop pane, which is itself a layered pane.
                if (p.parent is JInternalFrame) {
                    p = p.parent
                    continue
                }
                parent = p.layeredPane
                break
            }
            // Reaching a window or applet first ends the search with null.
            if (p is Window) {
                break
            }
            if (p is JApplet) {
                break
            }
            p = p.parent
        }
        return parent
    }

    fun convertScreenLocationToParent(parent: Container?, x: Int, y: Int): Point {
        var p: Container? = parent
        // The loop only checks that parent, itself included, has a Window ancestor; the point is
        // converted relative to parent, not to that window. With no such ancestor, including a
        // null parent, an Error is thrown.
        while (p != null) {
            if (p is Window) {
                val point = Point(x, y)
                SwingUtilities.convertPointFromScreen(point, parent)
                return point
            }
            p = p.parent
        }

        throw Error("convertScreenLocationToParent: no window ancestor")
    }

    fun getBoundsOnScreen(c: Component): Rectangle {
        val point = c.locationOnScreen
        return Rectangle(point.x, point.y, c.width, c.height)
    }

    fun setFocusable(parent: Container, focusable: Boolean) {
        // The parent and every nested Container are made unfocusable whatever focusable says; only
        // components that are not Containers take the flag.
        parent.isFocusable = false
        val count = parent.componentCount
        for (index in 0..count - 1) {
            val c = parent.getComponent(index)
            if (c is Container) {
                setFocusable(c, focusable)
            } else {
                c.isFocusable = focusable
            }
        }
    }

    fun center(parent: Container?, component: Component?) {
        if (parent == null || component == null) {
            return
        }
        val size = component.preferredSize
        val parentSize = parent.size
        // For a 400x300 parent and a 100x50 preferred size, x=300 and y=250, giving bounds at
        // (150, 125); a larger component gets negative offsets.
        val x = parentSize.width - size.width
        val y = parentSize.height - size.height
        component.setBounds(x / 2, y / 2, size.width, size.height)
        parent.validate()
    }

    fun centerBottom(parent: Container?, component: Component?) {
        if (parent == null || component == null) {
            return
        }
        val size = component.preferredSize
        val parentSize = parent.size
        val x = parentSize.width - size.width
        // Only x is halved, so the bottom edges meet; the same 400x300 and 100x50 case lands at
        // (150, 250).
        val y = parentSize.height - size.height
        component.setBounds(x / 2, y, size.width, size.height)
        parent.validate()
    }

    /**
     * A hack to find out whether the focus owner has a given parent.
     */
    fun isDescendingFrom(focusOwner: Component?, parent: Component): Boolean {
        var focusOwner = focusOwner
        while (focusOwner != null) {
            // A popup menu is not a child of the component that opened it, so the walk jumps to
            // its invoker and fails when there is none.
            if (focusOwner is JPopupMenu) {
                focusOwner = focusOwner.invoker
                if (focusOwner == null) {
                    return false
                }
            }
            if (focusOwner == parent) {
                return true
            }
            focusOwner = focusOwner.parent
        }
        return false
    }
}
