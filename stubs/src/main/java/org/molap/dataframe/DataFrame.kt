// Stand-in for the outside library org.molap (not served by any registry): a table of values with row and column keys.
package org.molap.dataframe

import kotlin.reflect.KClass

/**
 * A table of values of type [Value], whose rows and columns are known by keys.
 */
interface DataFrame<Row, Column, Value> {
    val columnCount: Int

    /**
     * The key of the column at [index], from 0.
     */
    fun getColumnKey(index: Int): Column

    /**
     * The key of the column named [name], or null when there is none.
     */
    fun getColumnKeyByName(name: String): Column?

    /**
     * The name of [column], as shown to people.
     */
    fun getColumnName(column: Column): String

    /**
     * The type of the values in [column].
     */
    fun getColumnClass(column: Column): KClass<*>

    /**
     * The value at [row] and [column], or null when the cell is empty.
     */
    fun getValueAt(row: Row, column: Column): Value?

    /**
     * The row keys, in row order.
     */
    fun rows(): List<Row>

    /**
     * The column keys, in column order.
     */
    fun columns(): List<Column>
}
