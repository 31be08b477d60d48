/*
 * Adapts a Compose Offset and click count to MouseEvent. Every modifier and button flag is false,
 * and stopPropagation does nothing.
 */
package org.jallarex.canvas

import androidx.compose.ui.geometry.Offset

class ComposeMouseEvent(
    val offset: Offset,
    override val clickCount: Int = 0
) : MouseEvent {
    /**
     * Truncates toward zero, so an offset x of 12.9 becomes 12.
     */
    override val x: Int
        get() = offset.x.toInt()
    override val y: Int
        get() = offset.y.toInt()
    override val isMenuShortcutKeyDown: Boolean
        get() = false
    override val isMultipleSelectionKey: Boolean
        get() = false
    override val isAltKeyDown: Boolean
        get() = false
    override val isShiftKeyDown: Boolean
        get() = false
    override val isPopupTrigger: Boolean
        get() = false
    override val isLeftMouseButton: Boolean
        get() = false
    override val isMiddleMouseButton: Boolean
        get() = false
    override fun stopPropagation() {
    }
}
