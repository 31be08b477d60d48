package org.jallarex.component.menu

import com.macrofocus.common.properties.Property
import javafx.scene.Node
import org.kamaeleo.component.CPComponent

class CPMenuBar : CPComponent {
    override val nativeComponent: Node
        get() = TODO("Not yet implemented")

    fun addMenu(title: Property<String>): CPMenu = TODO("Not yet implemented")
    fun addMenu(title: String): CPMenu = TODO("Not yet implemented")
}
