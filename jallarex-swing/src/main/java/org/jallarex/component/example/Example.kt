/*
 * Opens a main window whose content pane is a vertical panel holding one label made from a text
 * property.
 */
package org.jallarex.component.example

import com.macrofocus.common.properties.SimpleProperty
import org.jallarex.component.mainFrame
import org.jallarex.component.verticalPanel

fun main() {
    mainFrame("mkUI") {
        val property = SimpleProperty("This is a test")
        contentPane = verticalPanel {
            label(property) {}
        }.nativeComponent
    }
}
