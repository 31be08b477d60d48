// Stand-in for the outside library org.molap (not served by any registry): a data frame over a Swing table model.
package org.molap.swing

import javax.swing.table.TableModel
import kotlin.reflect.KClass
import org.molap.dataframe.DataFrame

/**
 * Shows [tableModel] as a [DataFrame]: rows are known by their index, columns by their name.
 * Each call reads the table model, so later changes of it show at once.
 */
class TableModelDataFrame(private val tableModel: TableModel) : DataFrame<Int, String, Any> {
    private val rowCount: Int
        get() = tableModel.rowCount

    override val columnCount: Int
        get() = tableModel.columnCount

    override fun getColumnKey(index: Int): String = tableModel.getColumnName(index)

    override fun getColumnKeyByName(name: String): String? = if (indexOf(name) >= 0) name else null

    override fun getColumnName(column: String): String = column

    /**
     * The column's class as the table model reports it; a primitive class counts as its boxed
     * type, e.g. both `int` and `Integer` give `Int::class`.
     */
    override fun getColumnClass(column: String): KClass<*> = tableModel.getColumnClass(columnIndex(column)).kotlin

    override fun getValueAt(row: Int, column: String): Any? = tableModel.getValueAt(row, columnIndex(column))

    override fun rows(): List<Int> = (0 until rowCount).toList()

    override fun columns(): List<String> = (0 until columnCount).map { tableModel.getColumnName(it) }

    private fun indexOf(name: String): Int = (0 until columnCount).firstOrNull { tableModel.getColumnName(it) == name } ?: -1

    private fun columnIndex(column: String): Int {
        val index = indexOf(column)
        if (index < 0) throw NoSuchElementException("No column $column")
        return index
    }
}
