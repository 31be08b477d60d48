/*
 * Wraps a JavaFX mouse event for the canvas's MouseEvent interface, cutting coordinates down to
 * whole pixels and choosing the multiple-selection modifier by platform.
 */
package org.jallarex.canvas

import com.macrofocus.common.crossplatform.CPHelper
import javafx.scene.input.MouseButton

class JavaFXMouseEvent(private val event: javafx.scene.input.MouseEvent) : MouseEvent {

    /**
     * toInt truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
     */
    override val x: Int
        get() = event.x.toInt()

    override val y: Int
        get() = event.y.toInt()

    /**
     * Either Control or Meta counts, whatever the platform.
     */
    override val isMenuShortcutKeyDown: Boolean
        get() = event.isControlDown || event.isMetaDown

    override val isAltKeyDown: Boolean
        get() = event.isAltDown

    override val isShiftKeyDown: Boolean
        get() = event.isShiftDown

    /**
     * On Mac, as reported by CPHelper, this is Meta; elsewhere it is Control.
     */
    override val isMultipleSelectionKey: Boolean
        get() {
            if (CPHelper.getInstance().isMac) {
                return event.isMetaDown
            } else {
                return event.isControlDown
            }
        }

    override val isPopupTrigger: Boolean
        get() = event.isPopupTrigger

    override val isLeftMouseButton: Boolean
        get() = event.button === MouseButton.PRIMARY

    override val isMiddleMouseButton: Boolean
        get() = event.button === MouseButton.MIDDLE



    override val clickCount: Int
        get() = event.clickCount

    /**
     * Consuming the JavaFX event keeps it from reaching further handlers.
     */
    override fun stopPropagation() {
        event.consume()
    }

    override fun toString(): String {
        return "JavaFXMouseEvent{" +
                "event=" + event +
                '}'.toString()
    }
}
