/*
 * Describes a mouse event: its integer position, modifier and button states, and click count.
 */
package org.jallarex.canvas

interface MouseEvent {
  val x: Int
  val y: Int

  val isMenuShortcutKeyDown: Boolean
  val isMultipleSelectionKey: Boolean

  val isAltKeyDown: Boolean
  val isShiftKeyDown: Boolean
  val isPopupTrigger: Boolean
  val isLeftMouseButton: Boolean
  val isMiddleMouseButton: Boolean

  fun stopPropagation()
  val clickCount: Int
}
