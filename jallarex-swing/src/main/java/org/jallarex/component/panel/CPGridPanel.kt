/*
 * Places the given components in a grid with a set number of columns, filled left to right and
 * wrapping to the next row. The grid sits at the top of a BorderLayout panel.
 */
package org.jallarex.component.panel

import java.awt.BorderLayout
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import javax.swing.JPanel
import org.jallarex.component.CPComponent

class CPGridPanel(rows: Int, columns: Int, vararg components: CPComponent): CPComponent {
    override lateinit var nativeComponent: JPanel
    private val layout = GridBagLayout()
    private val grid: JPanel = JPanel(layout)

    init {
        nativeComponent = JPanel(BorderLayout())
        // In NORTH the grid keeps its preferred height instead of stretching over the whole panel.
        nativeComponent.add(grid, BorderLayout.NORTH)
        var r = 0
        var c = 0
        for (column in 0 until columns) {

        }

        // Lay the components out row by row, wrapping after the given number of columns
        for (component in components) {
            val constraints = GridBagConstraints()
            constraints.fill = GridBagConstraints.HORIZONTAL
            // Equal weights share spare width evenly between columns, and HORIZONTAL fill widens
            // each component to its cell.
            constraints.weightx = 100.0

            constraints.gridx = c
            constraints.gridy = r
            grid.add(component.nativeComponent, constraints)
            // Example: with 2 columns, components 0..4 land at (0,0), (1,0), (0,1), (1,1), (0,2).
            if (++c >= columns) {
                c = 0
                r++
            }
        }
    }
}
