package org.jallarex.component.menu

import com.macrofocus.common.properties.Property

import javax.swing.JMenuBar

import org.jallarex.component.CPComponent

/**
 * The menu bar.
 *
 */
public class CPMenuBar : CPComponent {

  public val menuBar: JMenuBar = JMenuBar()

  public override val nativeComponent: JMenuBar
    get() = menuBar

  /**
   * Adds a menu based on a [String].
   *
   * @param title the menu title.
   * @return the menu.
   */
  public fun addMenu(title: String): CPMenu {
    // The menu is added to the bar right after creation, so its order on the bar follows the call
    // order.
    return CPMenu(title).also {
      menuBar.add(it.nativeComponent)
    }
  }

  /**
   * Adds a menu based on a [Property] [String].
   *
   * @param title the menu title.
   * @return the menu.
   */
  public fun addMenu(title: Property<String>): CPMenu {
    // Same as the String overload; CPMenu is built from the Property instead of a fixed title.
    return CPMenu(title).also {
      menuBar.add(it.nativeComponent)
    }
  }
}
