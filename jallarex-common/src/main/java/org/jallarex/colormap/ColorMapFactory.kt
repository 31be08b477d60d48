package org.jallarex.colormap

import com.macrofocus.common.collection.SortedSet
import com.macrofocus.common.interval.MutableInterval
import com.macrofocus.common.interval.PropertyClosedInterval

import org.jallarex.color.MkColorFactory
import org.jallarex.color.colorOf
import org.jallarex.palette.CustomPalette
import org.jallarex.palette.MutablePalette
import org.jallarex.palette.PaletteFactory

/**
 * A factory for common colormaps.
 *
 */
class ColorMapFactory(
    /** Returns the palette factory used in this color map factory.  */
    val paletteFactory: PaletteFactory
) {

    private val colorFactory = MkColorFactory.instance

    /**
     * Creates a continuous sequential colormap for the specified interval.
     *
     * @param min the property min value
     * @param max the property max value
     * @return colormap
     */
    fun createContinuousSequentialColorMap(min: Double, max: Double): MutableColorMap {
        return createContinuousColorMap(min, max, paletteFactory.createDefaultSequentialPalette() as MutablePalette)
    }

    /**
     * Creates a continuous diverging colormap for the specified interval.
     *
     * @param min the property min value
     * @param max the property max value
     * @return colormap
     */
    fun createContinuousDivergingColorMap(min: Double, max: Double): MutableColorMap {
        return createContinuousColorMap(min, max, paletteFactory.createDefaultDivergingPalette() as MutablePalette)
    }

    /**
     * Creates a categorical (or ordinal) sequential colormap for the specified values.
     *
     * @param values the values
     * @return colormap
     */
    fun createCategoricalSequentialColorMap(values: Set<*>?): MutableColorMap {
        return createCategoricalColorMap(values, false, paletteFactory.createDefaultSequentialPalette() as MutablePalette)
    }

    /**
     * Creates a categorical (or ordinal) diverging colormap for the specified values.
     *
     * @param values the values
     * @return colormap
     */
    fun createCategoricalDivergingColorMap(values: Set<*>?): MutableColorMap {
        return createCategoricalColorMap(values, false, paletteFactory.createDefaultDivergingPalette() as MutablePalette)
    }

    /**
     * Creates a qualitative colormap for the specified values.
     *
     * @param values the values
     * @return colormap
     */
    fun createQualitativeColorMap(values: Set<*>?): MutableColorMap {
        return createCategoricalColorMap(values, true, paletteFactory.createDefaultQualitativePalette() as MutablePalette)
    }

    /**
     * Creates a continuous colormap for the specified interval and palette.
     *
     * @param min the property min value
     * @param max the property max value
     * @param palette the palette to use for the colormap
     * @return colormap
     */
    fun createContinuousColorMap(min: Double, max: Double, palette: MutablePalette): MutableColorMap {
        // The interval is built from its start and its length, not its end. For example, 2..10
        // becomes (2, 8).
        return SimpleColorMap(PropertyClosedInterval(min, max - min), palette)
    }

    /**
     * Creates a qualitative colormap for the specified values.
     *
     * @param values the values
     * @param cyclic if true, assigns colors cyclic when values exceed the colors in the palette
     * @param palette the palette to use for the colormap
     * @return colormap
     */
    fun createCategoricalColorMap(values: Set<*>?, cyclic: Boolean, palette: MutablePalette): MutableColorMap {
        return SimpleColorMap(values, cyclic, palette)
    }

    /**
     * Creates a continuous colormap for the specified interval and palette.
     *
     * @param interval the interval
     * @param palette the palette to use for the colormap
     * @return colormap
     */
    fun createColorMap(interval: MutableInterval, palette: MutablePalette): MutableColorMap {
        return SimpleColorMap(interval, palette)
    }

    /**
     * Creates a colormap for alphabetical values.
     *
     * @param values the values
     * @return color map for alphabetical values
     */
    fun createAlphabeticalColorMap(values: Set<*>?): MutableColorMap {
        // Case-insensitive ordering, so entries differing only in case sort together.
        val set = SortedSet<String>(String.CASE_INSENSITIVE_ORDER)
        values?.forEach { set.add("$it") }
        return SimpleColorMap(set, false, paletteFactory.createDefaultSequentialPalette() as MutablePalette)
    }

    /**
     * Guess most appropriate color map from min and max values.
     *
     * @param mininum min value
     * @param maximum max value
     * @return color map
     */
    fun createAutoContinuousColorMap(mininum: Number?, maximum: Number?): MutableColorMap {
        return if (mininum != null && maximum != null) {
            // A range that crosses zero gets bounds symmetric about zero, so zero lands at the
            // middle of the diverging palette. For example, -2..5 becomes -5..5.
            if (mininum.toDouble() < 0 && maximum.toDouble() > 0) {
                val maxDiff = Math.max(0 - mininum.toDouble(), maximum.toDouble())
                createContinuousDivergingColorMap(0 - maxDiff, maxDiff)
            } else {
                createContinuousSequentialColorMap(mininum.toDouble(), maximum.toDouble())
            }
        } else createContinuousSequentialColorMap(0.0, 0.0)
    }

    /**
     * Guess most appropriate color map from min and max values.
     *
     * @param mininum min value
     * @param maximum max value
     * @return color map
     */
    fun createAutoSegmentedColorMap(mininum: Number?, maximum: Number?): MutableColorMap {
        return if (mininum != null && maximum != null) {
            if (mininum.toDouble() < 0 && maximum.toDouble() > 0) {
                val maxDiff = Math.max(0 - mininum.toDouble(), maximum.toDouble())
                val min = 0 - maxDiff

                // The stops of the symmetric range are expressed as fractions of the actual range.
                // For -2..5, maxDiff is 5, minF = (-5+2)/7 ≈ -0.43, maxF = (5+2)/7 = 1 and meanF ≈
                // 0.29. That is where zero falls ((0+2)/7), so white sits at zero.
                val minF = (min - mininum.toDouble()) / (maximum.toDouble() - mininum.toDouble())
                val maxF = (maxDiff - mininum.toDouble()) / (maximum.toDouble() - mininum.toDouble())
                val meanF = (maxF + minF) / 2

                createContinuousColorMap(
                    mininum.toDouble(),
                    maximum.toDouble(),
                    CustomPalette(
                        *arrayOf(
                            CustomPalette.Entry(minF, colorOf(255, 0, 0)),
                            CustomPalette.Entry(meanF, colorFactory.white),
                            CustomPalette.Entry(maxF, colorOf(0, 128, 0))
                        )
                    )
                )
            } else {
                // A range on one side of zero puts white at its midpoint.
                createContinuousColorMap(
                    mininum.toDouble(),
                    maximum.toDouble(),
                    CustomPalette(
                        *arrayOf(
                            CustomPalette.Entry(0.0, colorOf(255, 0, 0)),
                            CustomPalette.Entry(0.5, colorFactory.white),
                            CustomPalette.Entry(1.0, colorOf(0, 128, 0))
                        )
                    )
                )
            }
        } else createContinuousColorMap(0.0, 0.0, CustomPalette(*arrayOf(CustomPalette.Entry(0.0, colorFactory.white))))
    }

    companion object {
        /**
         * Shared factory over the default palettes.
         */
        val instance = ColorMapFactory(PaletteFactory())
    }
}
