package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sqrt
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The rules the layout rests on: aggregations, scales and orderings.
 */
class RulesTest {
    private fun laidOut(model: DefaultTreeMapModel<Int, String>): DefaultTreeMapModel<Int, String> {
        model.settings.dimension = Dimension(300, 250)
        awaitLayout(model)
        return model
    }

    /**
     * Each aggregation over values with a NaN, and a parent's size and aggregate value under the
     * aggregation of the size column.
     */
    @Test
    fun aggregationsOnKnownValues() {
        Fx.run { }
        val values = doubleArrayOf(1.0, 2.0, 3.0, Double.NaN, 6.0)
        // NaN is skipped. Over 1, 2, 3 and 6: the sum is 12, the mean 3, the least 1, the greatest
        // 6, there are four values, and sqrt(14 / 4) = sqrt(3.5).
        assertEquals(
            listOf(null, 12.0, 12.0, 3.0, 1.0, 6.0, 4.0, sqrt(3.5)),
            AggregationFactory.getInstance().getAggregations().map { it.aggregate(values) }
        )
        val model = laidOut(DefaultTreeMapModel(groupedTable()))
        val groups = model.getChildren(model.currentRoot!!).toList()
        // The group sums are A 5 + 3 + 2 = 10, B 4 + 4 + 1 = 9 and C 6 + 2 + 1 = 9.
        assertEquals(listOf(10.0, 9.0, 9.0), groups.map { it.size })
        model.settings.getColumnSettings("Value").aggregation = MaxAggregation()
        awaitLayout(model)
        // The same node objects are read again after the relayout.
        assertEquals(listOf(5.0, 4.0, 6.0), groups.map { it.size })
        assertEquals(listOf(5.0, 4.0, 6.0), groups.map { model.getAggregateValue(it, "Value") })
    }

    /**
     * Each scale on 4 within 2..10, and the leaves sized through the scale of the size column.
     */
    @Test
    fun scalesOnKnownValues() {
        Fx.run { }
        val scales = listOf(
            OriginalScale() to 4.0, LogScale() to ln(4.0), Log1pScale() to ln(5.0), ExpScale() to exp(4.0),
            Exp10Scale() to 10000.0, InverseScale() to 0.25, MinScale() to 2.0, MaxScale() to 6.0, XPlus1Scale() to 5.0
        )
        for ((scale, expected) in scales) {
            // `transform` is applied to 4 with a minimum of 2 and a maximum of 10. For example,
            // MinScale gives 4 - 2 = 2 and MaxScale gives 10 - 4 = 6.
            assertEquals(expected, scale.transform(4.0, 2.0, 10.0), 1e-9, "$scale")
        }
        val model = laidOut(DefaultTreeMapModel(startTable()))
        model.settings.getColumnSettings("Value").scale = MinScale()
        awaitLayout(model)
        // Subtracting the minimum of 7 from 12, 11, 9, 8 and 7 gives 5, 4, 2, 1 and 0.
        assertEquals(listOf(5.0, 4.0, 2.0, 1.0, 0.0), model.getChildren(model.currentRoot!!).map { it.size })
    }

    /**
     * Children in their original order, by size, by the color column, by the height column and by
     * a given column, descending and ascending.
     */
    @Test
    fun orderingsSortChildren() {
        Fx.run { }
        val model = DefaultTreeMapModel(table(
            arrayOf("Name", "Value", "Strength", "Height"), arrayOf(String::class.java, Int::class.java, Double::class.java, Double::class.java),
            arrayOf("a", 2, 30.0, 1.0), arrayOf("b", 3, 10.0, 3.0), arrayOf("c", 1, 20.0, 2.0)
        ))
        // The "By height" ordering sorts by this column.
        model.settings.setHeightByName("Height")
        laidOut(model)
        val children = model.getChildren(model.currentRoot!!).toList().toTypedArray()
        // In descending order: size 3, 2, 1 gives bac; strength 30, 20, 10 gives acb; height 3, 2,
        // 1 gives bca. Ascending order is the reverse.
        val descending = mapOf("Original" to "abc", "By size" to "bac", "By color" to "acb", "By height" to "bca", "By Strength" to "acb")
        for (ordering in OrderingFactory.instance.orderings + FieldOrdering<AbstractTreeMapNode<Int, String>, String>("Strength")) {
            for (order in Ordering.SortOrder.values()) {
                val names = ordering.sort(model, children, order).joinToString("") { model.getValueAt(it, "Name") as String }
                // `getValue` throws for any ordering that has no entry here.
                val expected = descending.getValue(ordering.toString())
                assertEquals(if (order == Ordering.SortOrder.Descending) expected else expected.reversed(), names, "$ordering $order")
            }
        }
    }

    /**
     * An algorithm property passes on the changes of the algorithm it holds now, from the start.
     */
    @Test
    fun algorithmPropertyPassesOnItsAlgorithmsChanges() {
        val first = SquarifiedAlgorithm()
        val second = SquarifiedAlgorithm()
        val property = MutableAlgorithmProperty(first)
        val told = ArrayList<Algorithm?>()
        property.addPropertyListener(object : PropertyListener<Algorithm?> {
            override fun propertyChanged(event: PropertyEvent<Algorithm?>) {
                told.add(event.newValue)
            }
        })
        first.properties.getProperty(SquarifiedAlgorithm.PROPERTY_DESIREDASPECTRATIO).value = 2.0
        property.value = second
        second.properties.getProperty(SquarifiedAlgorithm.PROPERTY_DESIREDASPECTRATIO).value = 2.0
        // The first change comes from `first` while it is still the property's initial value.
        assertEquals(listOf<Algorithm?>(first, second, second), told)
    }
}
