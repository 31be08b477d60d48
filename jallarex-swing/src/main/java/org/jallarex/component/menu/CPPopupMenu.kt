package org.jallarex.component.menu

import com.macrofocus.common.command.UICommand

import javax.swing.JMenuItem
import javax.swing.JPopupMenu

import org.jallarex.component.CPComponent

public class CPPopupMenu : CPComponent  {

  /**
   * The popup menu, with one item per added command, in the order they were added.
   */
  public override val nativeComponent: JPopupMenu = JPopupMenu()

  public fun add(command: UICommand?) {
    // Requires a non-null command; its title is read once, here.
    val menuItem = JMenuItem(command!!.titleProperty().value)
    menuItem.addActionListener(UICommandActionListener(command))
    nativeComponent.add(menuItem)
  }

  public fun show(component: CPComponent, x: Int, y: Int) {
    // x and y are in the component, as its mouse events give them, which is what JPopupMenu.show
    // takes.
    nativeComponent.show(component.nativeComponent, x, y)
  }
}
