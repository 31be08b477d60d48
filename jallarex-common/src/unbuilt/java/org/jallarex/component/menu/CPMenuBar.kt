/*
 * Declares a menu bar component whose addMenu overloads take a String or a Property<String> title
 * and each return a CPMenu for the caller to fill.
 */
package org.jallarex.component.menu

import com.macrofocus.common.properties.Property
import org.jallarex.component.CPComponent

class CPMenuBar : CPComponent {
    override val nativeComponent: () -> Unit
        get() = TODO("Not yet implemented")


    public fun addMenu(title: String): CPMenu {
        TODO("Not yet implemented")
    }

    public fun addMenu(title: Property<String>): CPMenu {
        TODO("Not yet implemented")
    }
}
