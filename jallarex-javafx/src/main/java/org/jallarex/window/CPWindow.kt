/*
 * Hosts components in a JavaFX stage whose BorderPane puts the menu bar on top, content in the
 * center and the status bar at the bottom. Construction shows the stage at once in a 1000 by 720
 * scene; dispose clears the scene and closes the stage.
 */
package org.jallarex.window

import javafx.scene.Scene
import javafx.scene.layout.BorderPane
import javafx.stage.Stage
import org.jallarex.component.CPComponent

class CPWindow(window: Stage?) {
    val window = window ?: Stage()
    val panel = BorderPane()

    var statusBar: CPComponent? = null
        set(value) {
            // Reassigning the same component is skipped; null empties the bottom region.
            if (field != value) {
                panel.bottom = value?.nativeComponent
                field = value
            }
        }

    var menuBar: CPComponent? = null
        set(value) {
            if (field != value) {
                panel.top = value?.nativeComponent
                field = value
            }
        }

    var content: CPComponent? = null
        set(value) {
            // Unlike the other two setters, this one always reassigns the center, even for the
            // same component.
            field = value
            if (value != null) {
                panel.center = value.nativeComponent
            } else {
                panel.center = null
            }
        }

    init {
        val scene = Scene(panel, 1000.0, 720.0)
        this.window.scene = scene
        this.window.show()
    }

    constructor() : this(Stage())

    fun dispose() {
        window.scene = null
        window.close()
    }
}
