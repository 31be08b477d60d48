/*
 * Presents an AWT mouse event as the kit's MouseEvent and reads every value live from the wrapped
 * event.
 */
package org.jallarex.canvas

import com.macrofocus.common.crossplatform.CPHelper

import java.awt.Toolkit

import javax.swing.SwingUtilities

class SwingMouseEvent(private val event: java.awt.event.MouseEvent) : MouseEvent {
    override val x: Int
        get() = event.x

    override val y: Int
        get() = event.y

    /**
     * True when the event's modifier bits share any bit with the toolkit's menu shortcut mask.
     */
    override val isMenuShortcutKeyDown: Boolean
        get() = event.modifiers and Toolkit.getDefaultToolkit().menuShortcutKeyMask != 0

    override val isAltKeyDown: Boolean
        get() = event.isAltDown

    override val isShiftKeyDown: Boolean
        get() = event.isShiftDown

    /**
     * Command-style selection uses the Meta key on Mac and Control elsewhere.
     */
    override val isMultipleSelectionKey: Boolean
        get() = if (CPHelper.getInstance().isMac) {
            event.isMetaDown
        } else {
            event.isControlDown
        }

    override val isPopupTrigger: Boolean
        get() = event.isPopupTrigger

    override val isLeftMouseButton: Boolean
        get() = SwingUtilities.isLeftMouseButton(event)

    override val isMiddleMouseButton: Boolean
        get() = SwingUtilities.isMiddleMouseButton(event)

    /**
     * Marks the AWT event as consumed.
     */
    override fun stopPropagation() {
        event.consume()
    }

    override val clickCount: Int
        get() = event.clickCount
}
