/*
 * Keeps the base value of every column setting in one property store. Each property is made
 * through create, which also records its starting value, and each typed accessor reads its
 * property's value and writes back through setProperty into the same store. getProperty and
 * getPropertyOverride both read the store directly, since nothing lies beneath these settings to
 * fall back to. reset replays the recorded starting values through setProperty, in the order the
 * properties were declared. The store and the map of defaults must be initialized before any
 * create call; Kotlin runs the class body from top to bottom, so that holds as long as both stay
 * declared above the properties.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperties
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javax.swing.SwingConstants
import org.jallarex.color.MkColorFactory
import org.jallarex.colormap.MutableColorMap
import org.jallarex.font.CPFontFactory
import org.jallarex.graphics.Insets
import org.jallarex.labeling.ContrastEnhancement
import org.jallarex.labeling.EnhancedLabel

/**
 * The column settings that every column starts from: each column's OverridingTreeMapColumnSettings
 * is layered over these, and a node whose column is null uses them directly.
 */
class DefaultTreeMapColumnSettings(colorFactory: MkColorFactory, fontFactory: CPFontFactory) : AbstractTreeMapColumnSettings() {

    /**
     * Holds one MutableProperty per key. Every typed accessor and the key-based getProperty and
     * setProperty go through it, so both routes see the same value.
     */
    override val properties: SimpleProperties<TreeMapColumnPropertyType> = SimpleProperties()

    /**
     * The value each property was created with, which reset puts back.
     */
    private val defaults: MutableMap<TreeMapColumnPropertyType, Any?> = LinkedHashMap()

    /**
     * Records the value before the property is created, so reset later puts back exactly what each
     * property started with. A key created twice would keep only its last value in defaults, since
     * the map put overwrites.
     */
    private fun <T> create(key: TreeMapColumnPropertyType, value: T): MutableProperty<T> {
        defaults[key] = value
        return properties.createProperty(key, value)
    }

    /**
     * This is the shared SQUARIFIED instance, not a new one, since the algorithm factory keeps one
     * instance of each layout for every tree map.
     */
    override val algorithmProperty: MutableProperty<Algorithm?> = create(TreeMapColumnPropertyType.algorithm, AlgorithmFactory.getInstance().getDefault())
    /**
     * The default is SUM_AGGREGATION itself, the instance the model checks by identity to sum
     * children's sizes directly. A newly built SumAggregation would not match that identity check.
     */
    override val aggregationProperty: MutableProperty<Aggregation?> = create(TreeMapColumnPropertyType.aggregation, AggregationFactory.getInstance().getDefault())
    /**
     * Unlike the factory defaults above and below, a new OriginalScale is made for each settings
     * object.
     */
    override val scaleProperty: MutableProperty<Scale?> = create(TreeMapColumnPropertyType.scale, OriginalScale())
    override val nestingProperty: MutableProperty<Nesting?> = create(TreeMapColumnPropertyType.nesting, NestingFactory.getInstance().getDefault())
    override val orderingProperty: MutableProperty<Ordering?> = create(TreeMapColumnPropertyType.ordering, OrderingFactory.instance.default)
    /**
     * Sorting starts in descending order.
     */
    override val orderingDirectionProperty: MutableProperty<Ordering.SortOrder?> = create(TreeMapColumnPropertyType.orderingDirection, Ordering.SortOrder.Descending)
    // 0 lets the layouts alternate the side they fill from.
    override val orderingVerticalVanishingPointProperty: MutableProperty<Int> = create(TreeMapColumnPropertyType.orderingVerticalVanishingPoint, 0)
    /**
     * Both vanishing points start at 0, so by default neither axis is tied to one side.
     */
    override val orderingHorizontalVanishingPointProperty: MutableProperty<Int> = create(TreeMapColumnPropertyType.orderingHorizontalVanishingPoint, 0)

    override val labelingProperty: MutableProperty<Labeling?> = create(TreeMapColumnPropertyType.labeling, LabelingFactory.getInstance().getDefault())
    override val labelingFontProperty: MutableProperty<Font?> = create(TreeMapColumnPropertyType.labelingFont, fontFactory.createDefaultFont())
    /**
     * Label, header and tooltip text all start black.
     */
    override val labelingForegroundProperty: MutableProperty<Color?> = create(TreeMapColumnPropertyType.labelingForeground, colorFactory.black)
    // Without an effect color the foreground is adjusted against the node's color.
    override val labelingEffectColorProperty: MutableProperty<Color?> = create(TreeMapColumnPropertyType.labelingEffectColor, null)
    /**
     * Labels start with the Plain effect and no effect color.
     */
    override val labelingEffectProperty: MutableProperty<EnhancedLabel.Effect?> = create(TreeMapColumnPropertyType.labelingEffect, EnhancedLabel.Effect.Plain)
    /**
     * Alignments are stored as SwingConstants ints. Labels start centered both ways, while headers
     * start at the left and top instead.
     */
    override val labelingHorizontalAlignmentProperty: MutableProperty<Int> = create(TreeMapColumnPropertyType.labelingHorizontalAlignment, SwingConstants.CENTER)
    override val labelingVerticalAlignmentProperty: MutableProperty<Int> = create(TreeMapColumnPropertyType.labelingVerticalAlignment, SwingConstants.CENTER)
    override val labelingRenderingProperty: MutableProperty<EnhancedLabel.Rendering?> = create(TreeMapColumnPropertyType.labelingRendering, EnhancedLabel.Rendering.Clip)
    /**
     * Labels and headers both start at 3. The property is a nullable Int, though the labeling
     * accessor reads it with !!.
     */
    override val labelingMinimumCharactersToDisplayProperty: MutableProperty<Int?> = create(TreeMapColumnPropertyType.labelingMinimumCharactersToDisplay, 3)
    override val labelingEffectOpacityProperty: MutableProperty<Float?> = create(TreeMapColumnPropertyType.labelingEffectOpacity, 1f)
    /**
     * Shrinking and resizing text to fit the shape both start off.
     */
    override val labelingShrinkTextToFitShapeProperty: MutableProperty<Boolean> = create(TreeMapColumnPropertyType.labelingShrinkTextToFitShape, false)
    override val labelingResizeTextToFitShapeProperty: MutableProperty<Boolean> = create(TreeMapColumnPropertyType.labelingResizeTextToFitShape, false)
    override val labelingFloatProperty: MutableProperty<Boolean?> = create(TreeMapColumnPropertyType.labelingFloat, false)
    override val labelingContrastEnhancementProperty: MutableProperty<ContrastEnhancement?> = create(TreeMapColumnPropertyType.labelingContrastEnhancement, ContrastEnhancement.BlackWhite)

    // A percentage for the proportional nesting, pixels for the fixed one.
    override val nestingAmountProperty: MutableProperty<Double?> = create(TreeMapColumnPropertyType.nestingAmount, 5.0)
    /**
     * Nesting and header backgrounds both start light gray, the same gray DefaultColorProvider
     * gives a node not colored yet.
     */
    override val nestingBackgroundProperty: MutableProperty<Color?> = create(TreeMapColumnPropertyType.nestingBackground, colorFactory.lightGray)

    /**
     * This is the only font built from the default font's family rather than being the default
     * font itself. The labeling and tooltip fonts take the default font as is.
     */
    override val headerFontProperty: MutableProperty<Font?> = create(TreeMapColumnPropertyType.headerFont, fontFactory.createFont(fontFactory.createDefaultFont().family, 1, 12))
    override val headerForegroundProperty: MutableProperty<Color?> = create(TreeMapColumnPropertyType.headerForeground, colorFactory.black)
    override val headerBackgroundProperty: MutableProperty<Color?> = create(TreeMapColumnPropertyType.headerBackground, colorFactory.lightGray)
    /**
     * The header effect color starts white even though the header effect itself starts null.
     */
    override val headerEffectColorProperty: MutableProperty<Color?> = create(TreeMapColumnPropertyType.headerEffectColor, colorFactory.white)
    // null keeps the effect the header renderer starts with.
    override val headerEffectProperty: MutableProperty<EnhancedLabel.Effect?> = create(TreeMapColumnPropertyType.headerEffect, null)
    override val headerHorizontalAlignmentProperty: MutableProperty<Int> = create(TreeMapColumnPropertyType.headerHorizontalAlignment, SwingConstants.LEFT)
    override val headerVerticalAlignmentProperty: MutableProperty<Int> = create(TreeMapColumnPropertyType.headerVerticalAlignment, SwingConstants.TOP)
    override val headerRenderingProperty: MutableProperty<EnhancedLabel.Rendering?> = create(TreeMapColumnPropertyType.headerRendering, EnhancedLabel.Rendering.Clip)
    override val headerMinimumCharactersToDisplayProperty: MutableProperty<Int?> = create(TreeMapColumnPropertyType.headerMinimumCharactersToDisplay, 3)
    override val headerEffectOpacityProperty: MutableProperty<Float?> = create(TreeMapColumnPropertyType.headerEffectOpacity, 1f)
    /**
     * Opposite sides get equal insets: the first and third arguments are 1, the second and fourth
     * are 2.
     */
    override val headerInsetsProperty: MutableProperty<Insets?> = create(TreeMapColumnPropertyType.headerInsets, Insets(1, 2, 1, 2))

    override val tooltipFontProperty: MutableProperty<Font?> = create(TreeMapColumnPropertyType.tooltipFont, fontFactory.createDefaultFont())
    override val tooltipForegroundProperty: MutableProperty<Color?> = create(TreeMapColumnPropertyType.tooltipForeground, colorFactory.black)
    /**
     * Tooltips start with word wrapping, where labels and headers start with clipping.
     */
    override val tooltipRenderingProperty: MutableProperty<EnhancedLabel.Rendering?> = create(TreeMapColumnPropertyType.tooltipRendering, EnhancedLabel.Rendering.WordWrap)
    override val borderColorProperty: MutableProperty<Color?> = create(TreeMapColumnPropertyType.borderColor, colorFactory.gray)
    /**
     * Declared without override and with a non-null Double type, so its accessor below reads it
     * without !!.
     */
    val borderThicknessProperty: MutableProperty<Double> = create(TreeMapColumnPropertyType.borderThickness, 1.0)
    /**
     * No format is set by default.
     */
    override val formatProperty: MutableProperty<CPFormat<Any?>?> = create(TreeMapColumnPropertyType.format, null)
    override val showLabelProperty: MutableProperty<Boolean> = create(TreeMapColumnPropertyType.showLabel, false)
    // Left null: the model creates a color map for a column the first time it colors by it.
    override val colorMapProperty: MutableProperty<MutableColorMap?> = create(TreeMapColumnPropertyType.colormap, null)

    /**
     * Reads with !!, so this getter throws if the property has been set to null. The same holds
     * for every accessor below that applies !! to a nullable property.
     */
    override var algorithm: Algorithm
        get() = algorithmProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.algorithm, value)
    /**
     * Aggregation is nullable and read without !!, so a null set here reaches callers as null.
     */
    override var aggregation: Aggregation?
        get() = aggregationProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.aggregation, value)
    override var scale: Scale?
        get() = scaleProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.scale, value)
    override var nesting: Nesting?
        get() = nestingProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.nesting, value)
    override var ordering: Ordering
        get() = orderingProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.ordering, value)
    override var orderingDirection: Ordering.SortOrder?
        get() = orderingDirectionProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.orderingDirection, value)
    override var orderingVerticalVanishingPoint: Int
        get() = orderingVerticalVanishingPointProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.orderingVerticalVanishingPoint, value)
    override var orderingHorizontalVanishingPoint: Int
        get() = orderingHorizontalVanishingPointProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.orderingHorizontalVanishingPoint, value)

    override var labeling: Labeling?
        get() = labelingProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.labeling, value)
    override var labelingFont: Font
        get() = labelingFontProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.labelingFont, value)
    override var labelingForeground: Color
        get() = labelingForegroundProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.labelingForeground, value)
    override var labelingEffectColor: Color?
        get() = labelingEffectColorProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.labelingEffectColor, value)
    override var labelingEffect: EnhancedLabel.Effect?
        get() = labelingEffectProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.labelingEffect, value)
    override var labelingHorizontalAlignment: Int
        get() = labelingHorizontalAlignmentProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.labelingHorizontalAlignment, value)
    override var labelingVerticalAlignment: Int
        get() = labelingVerticalAlignmentProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.labelingVerticalAlignment, value)
    override var labelingRendering: EnhancedLabel.Rendering
        get() = labelingRenderingProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.labelingRendering, value)
    override var labelingMinimumCharactersToDisplay: Int
        get() = labelingMinimumCharactersToDisplayProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.labelingMinimumCharactersToDisplay, value)
    override var labelingEffectOpacity: Float?
        get() = labelingEffectOpacityProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.labelingEffectOpacity, value)
    override var labelingShrinkTextToFitShape: Boolean
        get() = labelingShrinkTextToFitShapeProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.labelingShrinkTextToFitShape, value)
    override var labelingResizeTextToFitShape: Boolean
        get() = labelingResizeTextToFitShapeProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.labelingResizeTextToFitShape, value)
    override var labelingFloat: Boolean
        get() = labelingFloatProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.labelingFloat, value)
    override var labelingContrastEnhancement: ContrastEnhancement
        get() = labelingContrastEnhancementProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.labelingContrastEnhancement, value)

    /**
     * The default 5.0 means five percent under proportional nesting or five pixels under fixed
     * nesting.
     */
    override var nestingAmount: Double
        get() = nestingAmountProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.nestingAmount, value)
    override var nestingBackground: Color
        get() = nestingBackgroundProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.nestingBackground, value)

    override var headerFont: Font
        get() = headerFontProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.headerFont, value)
    override var headerForeground: Color
        get() = headerForegroundProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.headerForeground, value)
    override var headerBackground: Color
        get() = headerBackgroundProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.headerBackground, value)
    override var headerEffectColor: Color
        get() = headerEffectColorProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.headerEffectColor, value)
    override var headerEffect: EnhancedLabel.Effect?
        get() = headerEffectProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.headerEffect, value)
    override var headerHorizontalAlignment: Int
        get() = headerHorizontalAlignmentProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.headerHorizontalAlignment, value)
    override var headerVerticalAlignment: Int
        get() = headerVerticalAlignmentProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.headerVerticalAlignment, value)
    /**
     * Unlike labelingRendering, this reads without !!, so a null header rendering reaches callers
     * as null.
     */
    override var headerRendering: EnhancedLabel.Rendering?
        get() = headerRenderingProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.headerRendering, value)
    override var headerMinimumCharactersToDisplay: Int?
        get() = headerMinimumCharactersToDisplayProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.headerMinimumCharactersToDisplay, value)
    override var headerEffectOpacity: Float?
        get() = headerEffectOpacityProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.headerEffectOpacity, value)
    override var headerInsets: Insets?
        get() = headerInsetsProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.headerInsets, value)

    override var tooltipFont: Font
        get() = tooltipFontProperty.value!!
        set(value) = setProperty(TreeMapColumnPropertyType.tooltipFont, value)
    /**
     * The tooltip foreground is nullable here, although its default is black.
     */
    override var tooltipForeground: Color?
        get() = tooltipForegroundProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.tooltipForeground, value)
    override var tooltipRendering: EnhancedLabel.Rendering?
        get() = tooltipRenderingProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.tooltipRendering, value)
    override var borderColor: Color?
        get() = borderColorProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.borderColor, value)

    /**
     * Null, as in the overriding settings: no bounds are set for the border thickness.
     */
    override val borderThicknessInterval: MutableBoundedInterval?
        get() = null

    override var borderThickness: Double
        get() = borderThicknessProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.borderThickness, value)
    override var format: CPFormat<Any?>?
        get() = formatProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.format, value)
    /**
     * Starts false.
     */
    override var showLabel: Boolean
        get() = showLabelProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.showLabel, value)
    override var colorMap: MutableColorMap?
        get() = colorMapProperty.value
        set(value) = setProperty(TreeMapColumnPropertyType.colormap, value)

    /**
     * Always true here, whatever values have been set.
     */
    override val isDefaults: Boolean
        get() = true

    /**
     * The defaults override nothing, so this stays false.
     */
    override var isOverrideDefaults: Boolean
        get() = false
        set(value) {
            // ignore
        }

    /**
     * Null, matching isOverrideDefaults always reading false: these settings expose no override
     * switch.
     */
    override val overrideDefaultsProperty: MutableProperty<Boolean>?
        get() = null

    /**
     * Returns the stored value as is, the same value the matching typed accessor reads.
     */
    override fun getProperty(key: TreeMapColumnPropertyType): Any? {
        return properties.getProperty(key).value
    }

    /**
     * Same as getProperty: with nothing beneath the defaults, the override is the stored value
     * itself.
     */
    override fun getPropertyOverride(key: TreeMapColumnPropertyType): Any? {
        return properties.getProperty(key).value
    }

    /**
     * Every typed setter ends here, so each property type can be set, the ones the base class
     * leaves out included.
     */
    override fun setProperty(property: TreeMapColumnPropertyType, value: Any?) {
        // Takes Any?, so the key-based route accepts any value, while the typed setters above each
        // pass a value of their own property's type.
        properties.getProperty(property).value = value
    }

    /**
     * Puts back the very instances recorded at creation, not fresh copies, so a default object
     * that was changed in place stays changed after reset.
     */
    override fun reset() {
        // The LinkedHashMap keeps insertion order, so properties are reset in the order they were
        // created.
        for ((key, value) in defaults) {
            setProperty(key, value)
        }
    }
}
