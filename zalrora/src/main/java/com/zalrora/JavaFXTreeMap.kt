/*
 * Launches a JavaFX window showing a treemap of a five-row table. A Swing table model with
 * per-column types is wrapped as a data frame, given to DefaultTreeMap for size, colour,
 * background and labels, and then the treemap's native component fills the scene.
 */
package com.zalrora

import javafx.application.Application
import javafx.scene.Scene
import javafx.scene.layout.StackPane
import javafx.stage.Stage

import javax.swing.table.DefaultTableModel

import org.molap.swing.TableModelDataFrame

class JavaFXTreeMap : Application() {

    override fun start(primaryStage: Stage?) {

        val data = arrayOf(
                arrayOf("Hello", 12, 3.0),
                arrayOf("from", 11, 4.0),
                arrayOf("the", 9, 5.0),
                arrayOf("TreeMap", 8, 6.0),
                arrayOf("World!", 7, 7.0),
        )
        val columnNames = arrayOf("Name", "Value", "Strength")
        val columnTypes = arrayOf(String::class.java, Int::class.java, Double::class.java)

        // DefaultTableModel reports Object for every column, so getColumnClass is overridden to
        // return columnTypes, valid for indexes 0 to 2.
        val tableModel = object : DefaultTableModel(data, columnNames) {
            override fun getColumnClass(columnIndex: Int): Class<*> {
                return columnTypes[columnIndex]
            }
        }

        val dataFrame = TableModelDataFrame(tableModel)

        val treeMap = DefaultTreeMap(dataFrame)
        treeMap.sizeByName = "Value"
        // Colour is set by column index, where 2 is the third column.
        treeMap.color = 2 // "Strength"
        treeMap.setBackgroundByName("Name")
        treeMap.setLabels()

        val root = StackPane()
        root.children.add(treeMap.component.nativeComponent)
        // The stage is assumed non-null.
        primaryStage!!.scene = Scene(root, 300.0, 250.0)

        primaryStage.show()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            launch(JavaFXTreeMap::class.java, *args)
        }
    }
}
