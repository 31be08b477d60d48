package org.jallarex.component.menu

import com.macrofocus.common.command.UICommand

import javax.swing.JComponent

import org.jallarex.component.CPComponent

public class CPPopupMenu : CPComponent  {

  /**
   * Only the signature is set here; callers get no native component from this body.
   */
  public override val nativeComponent: JComponent
    get() = TODO("Not yet implemented")

  public fun add(command: UICommand?) {
  }

  public fun show(component: CPComponent, x: Int, y: Int) {
  }
}
