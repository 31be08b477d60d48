/*
 * Builds a grid whose columns all grow evenly and fill their width, then places the components
 * left to right, row by row.
 */
package org.jallarex.component.panel

import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import org.jallarex.component.CPComponent

/**
 * A panel for grids.
 */
class CPGridPanel(rows: Int, columns: Int, vararg components: CPComponent) : CPComponent {
    override val nativeComponent: GridPane

    init {
        nativeComponent = GridPane()

        for (c in 0 until columns) {
            val constraints = ColumnConstraints().apply {
                hgrow = Priority.ALWAYS
                isFillWidth = true
            }

            nativeComponent.columnConstraints.add(constraints)
        }

        var c = 0
        var r = 0
        for (component in components) {
            nativeComponent.add(component.nativeComponent, c, r)
            c++
            if (c >= columns) {
                c = 0
                ++r
            }
        }
    }
}
