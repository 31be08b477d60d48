/*
 * Builds a color map for one data frame column: a continuous map when both bounds are given,
 * otherwise a qualitative map over the column's distinct non-null values. The qualitative path
 * scans every row and gathers comparable values in a sorted set. If none are comparable, it
 * rescans and keeps the distinct values in first-seen order. With no data frame or a null column,
 * the qualitative map gets an empty set.
 */
package com.zalrora.colormap

import com.macrofocus.common.collection.SortedSet
import com.macrofocus.common.collection.UniversalComparator
import org.jallarex.colormap.ColorMapFactory
import org.jallarex.colormap.MutableColorMap
import org.molap.dataframe.DataFrame

object DataFrameColorMapFactory {
    fun <C> createColorMap(
        factory: ColorMapFactory,
        dataFrame: DataFrame<*, C, *>?,
        column: C,
        min: Number?,
        max: Number?,
    ): MutableColorMap {
        // Both bounds must be non-null: min 0 and max 10 give a continuous map, but min 0 with a
        // null max falls back to qualitative.
        return if (min != null && max != null) {
            factory.createAutoContinuousColorMap(min, max)
        } else {
            createQualitativeColorMap(factory, dataFrame, column)
        }
    }

    fun <R, C> createQualitativeColorMap(
        factory: ColorMapFactory,
        dataFrame: DataFrame<R, C, *>?,
        column: C,
    ): MutableColorMap {
        return if (dataFrame != null && column != null) {
            var values: MutableSet<Any?> = SortedSet(
                UniversalComparator(),
            ) as MutableSet<Any?>
            var valueCount = 0
            for (row in dataFrame.rows()) {
                val value = dataFrame.getValueAt(row, column)
                // Non-comparable values are skipped here, so once any comparable value is found
                // the fallback below never runs; valueCount counts rows, including duplicates the
                // set drops.
                if (value != null && value is Comparable<*>) {
                    values.add(value)
                    valueCount++
                }
            }

            // Fall back to insertion order when no value can be sorted
            if (valueCount == 0) {
                values = LinkedHashSet<Any?>()
                for (row in dataFrame.rows()) {
                    val value = dataFrame.getValueAt(row, column)
                    if (value != null) {
                        values.add(value)
                        valueCount++
                    }
                }
            }

            factory.createQualitativeColorMap(values)
        } else {
            factory.createQualitativeColorMap(emptySet<Any?>())
        }
    }
}
