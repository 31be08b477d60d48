/*
 * Shows a 1000 by 720 JavaFX window whose plain Pane root holds a vertical panel with one label
 * backed by a text property.
 */
package org.jallarex.component.example

import com.macrofocus.common.properties.SimpleProperty
import javafx.application.Application
import javafx.scene.Scene
import javafx.scene.layout.Pane
import javafx.stage.Stage
import org.jallarex.component.verticalPanel

class Example : Application() {

    override fun start(primaryStage: Stage) {
        val root = Pane()
        val scene = Scene(root, 1000.0, 720.0)

        primaryStage.scene = scene
        primaryStage.show()

        val text = SimpleProperty("This is a test")

        // Pane does not position its children, so the panel sits at the top-left corner.
        root.children.add(verticalPanel{
            label(text) { }
        }.nativeComponent)
    }

}
