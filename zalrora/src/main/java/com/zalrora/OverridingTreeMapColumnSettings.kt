/*
 * Provides one column's tree map settings, each read through a property table keyed by
 * TreeMapColumnPropertyType that is layered over a default TreeMapColumnSettings object. Each
 * ...Property getter looks up its key in that table on every call and casts the result to the
 * property's element type. Each typed getter reads that property's value, and each setter writes
 * into the same property through setProperty or setPropertyOverride. One overrideDefaults flag is
 * shared by this object and the table: it affects how values resolve and also chooses which object
 * reset acts on. Several typed getters apply !! and throw when the resolved value is null.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.OverrideProperties
import com.macrofocus.common.properties.SimpleProperty
import javafx.scene.paint.Color
import javafx.scene.text.Font
import org.jallarex.colormap.MutableColorMap
import org.jallarex.graphics.Insets
import org.jallarex.labeling.ContrastEnhancement
import org.jallarex.labeling.EnhancedLabel

/**
 * Column settings layered over a shared defaultSettings. Each property is read through
 * OverridingColumnProperties, which is built from the default properties and the overrideDefaults flag.
 * What a getter returns therefore depends on that flag as well as on what was set here.
 */
class OverridingTreeMapColumnSettings(private val defaultSettings: TreeMapColumnSettings) : AbstractTreeMapColumnSettings() {
    /**
     * Starts as true, so a new instance begins with overriding on. The same object goes to the
     * property table on the next line and is also returned by overrideDefaultsProperty, so a write
     * through any of these routes is seen by all of them.
     */
    private val overrideDefaults: MutableProperty<Boolean> = SimpleProperty(true)
    /**
     * Built once per instance from defaultSettings.properties. No accessor below caches a
     * property; each fetches from this table on every call, so every read reflects the table's
     * current state.
     */
    override val properties: OverrideProperties<TreeMapColumnPropertyType> = OverridingColumnProperties(defaultSettings.properties, overrideDefaults)

    /**
     * Fixed at false for every instance of this class, whatever the flag or the stored values are.
     */
    override val isDefaults get() = false

    /**
     * Reads and writes the same flag that OverridingColumnProperties was given, so flipping it changes
     * how every property here resolves. The setter copies no values.
     */
    override var isOverrideDefaults: Boolean
        get() {
            return overrideDefaults.value
        }
        set(value) {
            overrideDefaults.value = value
        }

    /**
     * Returns the live flag object, not a copy, so a caller that writes it directly has the same
     * effect as the isOverrideDefaults setter.
     */
    override val overrideDefaultsProperty: MutableProperty<Boolean> get() = overrideDefaults

    /**
     * The cast is checked only against MutableProperty, because the type argument is erased at run
     * time. If a key held a different type, the error would appear later, when the value is used.
     * The same holds for every ...Property getter below.
     */
    override val algorithmProperty: MutableProperty<Algorithm?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.algorithm) as MutableProperty<Algorithm?>
        }

    /**
     * Declared non-null although the underlying property is nullable. The getter applies !!, so
     * reading it throws NullPointerException whenever the property resolves to null. The setter
     * passes the value to setProperty, which assigns it to the property fetched by key.
     */
    override var algorithm: Algorithm
        get() {
            return algorithmProperty.value!!
        }
        set(algorithm) {
            setProperty(TreeMapColumnPropertyType.algorithm, algorithm)
        }

    override val aggregationProperty: MutableProperty<Aggregation?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.aggregation) as MutableProperty<Aggregation?>
        }

    /**
     * Nullable end to end, so an unset aggregation reads back as null rather than throwing; scale
     * and nesting below follow the same pattern.
     */
    override var aggregation: Aggregation?
        get() {
            return aggregationProperty.value
        }
        set(aggregation) {
            setProperty(TreeMapColumnPropertyType.aggregation, aggregation)
        }

    override val scaleProperty: MutableProperty<Scale?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.scale) as MutableProperty<Scale?>
        }

    override var scale: Scale?
        get() {
            return scaleProperty.value
        }
        set(scale) {
            setProperty(TreeMapColumnPropertyType.scale, scale)
        }

    override val nestingProperty: MutableProperty<Nesting?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.nesting) as MutableProperty<Nesting?>
        }

    override var nesting: Nesting?
        get() {
            return nestingProperty.value
        }
        set(nesting) {
            setProperty(TreeMapColumnPropertyType.nesting, nesting)
        }

    override val orderingProperty: MutableProperty<Ordering?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.ordering) as MutableProperty<Ordering?>
        }

    /**
     * Uses the same non-null getter over a nullable property as algorithm, so reading throws if
     * the ordering resolves to null. The setter accepts only non-null values, but orderingProperty
     * itself still allows a null to be written.
     */
    override var ordering: Ordering
        get() {
            return orderingProperty.value!!
        }
        set(ordering) {
            setProperty(TreeMapColumnPropertyType.ordering, ordering)
        }

    override val orderingDirectionProperty: MutableProperty<Ordering.SortOrder?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.orderingDirection) as MutableProperty<Ordering.SortOrder?>
        }

    /**
     * Nullable, unlike ordering, so a missing direction reads back as null.
     */
    override var orderingDirection: Ordering.SortOrder?
        get() {
            return orderingDirectionProperty.value
        }
        set(direction) {
            setProperty(TreeMapColumnPropertyType.orderingDirection, direction)
        }

    /**
     * Typed as a non-null Int property, so the getter below reads the value without !!. The
     * horizontal vanishing point pair that follows has the same shape.
     */
    override val orderingVerticalVanishingPointProperty: MutableProperty<Int>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.orderingVerticalVanishingPoint) as MutableProperty<Int>
        }

    override var orderingVerticalVanishingPoint: Int
        get() {
            return orderingVerticalVanishingPointProperty.value
        }
        set(verticalVanishingPoint) {
            setProperty(TreeMapColumnPropertyType.orderingVerticalVanishingPoint, verticalVanishingPoint)
        }

    override val orderingHorizontalVanishingPointProperty: MutableProperty<Int>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.orderingHorizontalVanishingPoint) as MutableProperty<Int>
        }

    override var orderingHorizontalVanishingPoint: Int
        get() {
            return orderingHorizontalVanishingPointProperty.value
        }
        set(horizontalVanishingPoint) {
            setProperty(TreeMapColumnPropertyType.orderingHorizontalVanishingPoint, horizontalVanishingPoint)
        }

    override val labelingProperty: MutableProperty<Labeling?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labeling) as MutableProperty<Labeling?>
        }

    /**
     * Nullable, so no labeling mode reads back as null instead of throwing.
     */
    override var labeling: Labeling?
        get() {
            return labelingProperty.value
        }
        set(labeling) {
            setProperty(TreeMapColumnPropertyType.labeling, labeling)
        }

    override val labelingFontProperty: MutableProperty<Font?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingFont) as MutableProperty<Font?>
        }

    /**
     * Non-null getter over a nullable property: reading throws when no font resolves.
     * labelingForeground, labelingRendering and labelingContrastEnhancement below work the same
     * way.
     */
    override var labelingFont: Font
        get() {
            return labelingFontProperty.value!!
        }
        set(font) {
            setProperty(TreeMapColumnPropertyType.labelingFont, font)
        }

    override val labelingForegroundProperty: MutableProperty<Color?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingForeground) as MutableProperty<Color?>
        }

    override var labelingForeground: Color
        get() {
            return labelingForegroundProperty.value!!
        }
        set(color) {
            setProperty(TreeMapColumnPropertyType.labelingForeground, color)
        }

    override val labelingEffectColorProperty: MutableProperty<Color?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingEffectColor) as MutableProperty<Color?>
        }

    /**
     * Kept nullable, unlike headerEffectColor further down, so a missing effect color reads as
     * null here.
     */
    override var labelingEffectColor: Color?
        get() {
            return labelingEffectColorProperty.value
        }
        set(color) {
            setProperty(TreeMapColumnPropertyType.labelingEffectColor, color)
        }

    override val labelingEffectProperty: MutableProperty<EnhancedLabel.Effect?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingEffect) as MutableProperty<EnhancedLabel.Effect?>
        }

    override var labelingEffect: EnhancedLabel.Effect?
        get() {
            return labelingEffectProperty.value
        }
        set(effect) {
            setProperty(TreeMapColumnPropertyType.labelingEffect, effect)
        }

    /**
     * Alignments are stored and returned as plain Ints. No range check is made here, so any Int
     * written is kept as it is.
     */
    override val labelingHorizontalAlignmentProperty: MutableProperty<Int>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingHorizontalAlignment) as MutableProperty<Int>
        }

    override var labelingHorizontalAlignment: Int
        get() {
            return labelingHorizontalAlignmentProperty.value
        }
        set(alignment) {
            setProperty(TreeMapColumnPropertyType.labelingHorizontalAlignment, alignment)
        }

    override val labelingVerticalAlignmentProperty: MutableProperty<Int>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingVerticalAlignment) as MutableProperty<Int>
        }

    override var labelingVerticalAlignment: Int
        get() {
            return labelingVerticalAlignmentProperty.value
        }
        set(alignment) {
            setProperty(TreeMapColumnPropertyType.labelingVerticalAlignment, alignment)
        }

    override val labelingRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingRendering) as MutableProperty<EnhancedLabel.Rendering?>
        }

    override var labelingRendering: EnhancedLabel.Rendering
        get() {
            return labelingRenderingProperty.value!!
        }
        set(rendering) {
            setProperty(TreeMapColumnPropertyType.labelingRendering, rendering)
        }

    /**
     * The property type is Int?, but the typed getter below applies !!, so a null minimum throws
     * on read. headerMinimumCharactersToDisplay, by contrast, stays nullable.
     */
    override val labelingMinimumCharactersToDisplayProperty: MutableProperty<Int?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingMinimumCharactersToDisplay) as MutableProperty<Int?>
        }

    override var labelingMinimumCharactersToDisplay: Int
        get() {
            return labelingMinimumCharactersToDisplayProperty.value!!
        }
        set(minimumCharactersToDisplay) {
            setProperty(TreeMapColumnPropertyType.labelingMinimumCharactersToDisplay, minimumCharactersToDisplay)
        }

    /**
     * No clamping is done: any Float, or null, passes straight into the property, and null reads
     * back as null.
     */
    override val labelingEffectOpacityProperty: MutableProperty<Float?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingEffectOpacity) as MutableProperty<Float?>
        }

    override var labelingEffectOpacity: Float?
        get() {
            return labelingEffectOpacityProperty.value
        }
        set(opacity) {
            setProperty(TreeMapColumnPropertyType.labelingEffectOpacity, opacity)
        }

    /**
     * A non-null Boolean property, so the getter needs no !!. labelingResizeTextToFitShape below
     * is typed the same way.
     */
    override val labelingShrinkTextToFitShapeProperty: MutableProperty<Boolean>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingShrinkTextToFitShape) as MutableProperty<Boolean>
        }

    override var labelingShrinkTextToFitShape: Boolean
        get() {
            return labelingShrinkTextToFitShapeProperty.value
        }
        set(labelingShrinkTextToFitShape) {
            setProperty(TreeMapColumnPropertyType.labelingShrinkTextToFitShape, labelingShrinkTextToFitShape)
        }

    override val labelingResizeTextToFitShapeProperty: MutableProperty<Boolean>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingResizeTextToFitShape) as MutableProperty<Boolean>
        }

    override var labelingResizeTextToFitShape: Boolean
        get() {
            return labelingResizeTextToFitShapeProperty.value
        }
        set(labelingResizeTextToFitShape) {
            setProperty(TreeMapColumnPropertyType.labelingResizeTextToFitShape, labelingResizeTextToFitShape)
        }

    /**
     * Unlike the two fit flags above, this property is Boolean?. The getter below therefore
     * applies !! and throws if the property resolves to null.
     */
    override val labelingFloatProperty: MutableProperty<Boolean?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingFloat) as MutableProperty<Boolean?>
        }

    override var labelingFloat: Boolean
        get() {
            return labelingFloatProperty.value!!
        }
        set(labelingFloat) {
            setProperty(TreeMapColumnPropertyType.labelingFloat, labelingFloat)
        }

    override val labelingContrastEnhancementProperty: MutableProperty<ContrastEnhancement?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.labelingContrastEnhancement) as MutableProperty<ContrastEnhancement?>
        }

    override var labelingContrastEnhancement: ContrastEnhancement
        get() {
            return labelingContrastEnhancementProperty.value!!
        }
        set(contrastEnhancement) {
            setProperty(TreeMapColumnPropertyType.labelingContrastEnhancement, contrastEnhancement)
        }

    /**
     * Double? property behind a non-null getter: reading throws when the amount resolves to null.
     * The setter does not check the range of the amount written.
     */
    override val nestingAmountProperty: MutableProperty<Double?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.nestingAmount) as MutableProperty<Double?>
        }

    override var nestingAmount: Double
        get() {
            return nestingAmountProperty.value!!
        }
        set(amount) {
            setProperty(TreeMapColumnPropertyType.nestingAmount, amount)
        }

    override val nestingBackgroundProperty: MutableProperty<Color?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.nestingBackground) as MutableProperty<Color?>
        }

    /**
     * Reading throws when no nesting background resolves, because of the !! in the getter.
     */
    override var nestingBackground: Color
        get() {
            return nestingBackgroundProperty.value!!
        }
        set(color) {
            setProperty(TreeMapColumnPropertyType.nestingBackground, color)
        }

    override val headerFontProperty: MutableProperty<Font?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerFont) as MutableProperty<Font?>
        }

    override var headerFont: Font
        get() {
            return headerFontProperty.value!!
        }
        set(font) {
            setProperty(TreeMapColumnPropertyType.headerFont, font)
        }

    override val headerForegroundProperty: MutableProperty<Color?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerForeground) as MutableProperty<Color?>
        }

    override var headerForeground: Color
        get() {
            return headerForegroundProperty.value!!
        }
        set(color) {
            setProperty(TreeMapColumnPropertyType.headerForeground, color)
        }

    override val headerBackgroundProperty: MutableProperty<Color?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerBackground) as MutableProperty<Color?>
        }

    override var headerBackground: Color
        get() {
            return headerBackgroundProperty.value!!
        }
        set(color) {
            setProperty(TreeMapColumnPropertyType.headerBackground, color)
        }

    override val headerEffectColorProperty: MutableProperty<Color?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerEffectColor) as MutableProperty<Color?>
        }

    /**
     * Non-null here, unlike labelingEffectColor: reading throws when the header effect color
     * resolves to null.
     */
    override var headerEffectColor: Color
        get() {
            return headerEffectColorProperty.value!!
        }
        set(color) {
            setProperty(TreeMapColumnPropertyType.headerEffectColor, color)
        }

    override val headerEffectProperty: MutableProperty<EnhancedLabel.Effect?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerEffect) as MutableProperty<EnhancedLabel.Effect?>
        }

    override var headerEffect: EnhancedLabel.Effect?
        get() {
            return headerEffectProperty.value
        }
        set(effect) {
            setProperty(TreeMapColumnPropertyType.headerEffect, effect)
        }

    override val headerHorizontalAlignmentProperty: MutableProperty<Int>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerHorizontalAlignment) as MutableProperty<Int>
        }

    override var headerHorizontalAlignment: Int
        get() {
            return headerHorizontalAlignmentProperty.value
        }
        set(alignment) {
            setProperty(TreeMapColumnPropertyType.headerHorizontalAlignment, alignment)
        }

    override val headerVerticalAlignmentProperty: MutableProperty<Int>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerVerticalAlignment) as MutableProperty<Int>
        }

    override var headerVerticalAlignment: Int
        get() {
            return headerVerticalAlignmentProperty.value
        }
        set(alignment) {
            setProperty(TreeMapColumnPropertyType.headerVerticalAlignment, alignment)
        }

    /**
     * Declared before headerRenderingProperty. Member order does not matter in Kotlin, and the
     * property is fetched on each read. Nullable, unlike labelingRendering.
     */
    override var headerRendering: EnhancedLabel.Rendering?
        get() {
            return headerRenderingProperty.value
        }
        set(rendering) {
            setProperty(TreeMapColumnPropertyType.headerRendering, rendering)
        }

    /**
     * Nullable, so an unset header minimum reads back as null. The labeling counterpart would
     * throw in that case.
     */
    override var headerMinimumCharactersToDisplay: Int?
        get() {
            return headerMinimumCharactersToDisplayProperty.value
        }
        set(minimumCharactersToDisplay) {
            setProperty(TreeMapColumnPropertyType.headerMinimumCharactersToDisplay, minimumCharactersToDisplay)
        }

    override val headerEffectOpacityProperty: MutableProperty<Float?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerEffectOpacity) as MutableProperty<Float?>
        }

    override var headerEffectOpacity: Float?
        get() {
            return headerEffectOpacityProperty.value
        }
        set(opacity) {
            setProperty(TreeMapColumnPropertyType.headerEffectOpacity, opacity)
        }

    override val headerRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerRendering) as MutableProperty<EnhancedLabel.Rendering?>
        }

    override val headerMinimumCharactersToDisplayProperty: MutableProperty<Int?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerMinimumCharactersToDisplay) as MutableProperty<Int?>
        }

    /**
     * Nullable insets pass through unchanged. No default is substituted here when the value is
     * null.
     */
    override var headerInsets: Insets?
        get() {
            return headerInsetsProperty.value
        }
        set(insets) {
            setProperty(TreeMapColumnPropertyType.headerInsets, insets)
        }

    override val headerInsetsProperty: MutableProperty<Insets?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.headerInsets) as MutableProperty<Insets?>
        }

    /**
     * Non-null getter over a Font? property: reading throws if no tooltip font resolves.
     */
    override var tooltipFont: Font
        get() {
            return tooltipFontProperty.value!!
        }
        set(font) {
            setProperty(TreeMapColumnPropertyType.tooltipFont, font)
        }

    override val tooltipFontProperty: MutableProperty<Font?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.tooltipFont) as MutableProperty<Font?>
        }

    /**
     * Nullable, so a missing tooltip foreground reads back as null; tooltipRendering below follows
     * the same pattern.
     */
    override var tooltipForeground: Color?
        get() {
            return tooltipForegroundProperty.value
        }
        set(color) {
            setProperty(TreeMapColumnPropertyType.tooltipForeground, color)
        }

    override val tooltipForegroundProperty: MutableProperty<Color?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.tooltipForeground) as MutableProperty<Color?>
        }

    override var tooltipRendering: EnhancedLabel.Rendering?
        get() {
            return tooltipRenderingProperty.value
        }
        set(rendering) {
            setProperty(TreeMapColumnPropertyType.tooltipRendering, rendering)
        }

    override val tooltipRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.tooltipRendering) as MutableProperty<EnhancedLabel.Rendering?>
        }

    /**
     * Nullable border color: unset reads back as null.
     */
    override var borderColor: Color?
        get() {
            return borderColorProperty.value
        }
        set(color) {
            setProperty(TreeMapColumnPropertyType.borderColor, color)
        }

    override val borderColorProperty: MutableProperty<Color?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.borderColor) as MutableProperty<Color?>
        }

    /**
     * Always null for this class, so any caller that wants bounds for borderThickness from these
     * settings must handle null.
     */
    override val borderThicknessInterval: MutableBoundedInterval?
        get() {
            return null
        }

    /**
     * Backed by a non-null Double property, so the getter needs no !!. No range check is made here
     * on the value written.
     */
    override var borderThickness: Double
        get() {
            return borderThicknessProperty.value
        }
        set(value) {
            setProperty(TreeMapColumnPropertyType.borderThickness, value)
        }

    /**
     * Declared without override, so it belongs to this class alone. Code that holds these settings
     * only as AbstractTreeMapColumnSettings cannot reach it.
     */
    val borderThicknessProperty: MutableProperty<Double>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.borderThickness) as MutableProperty<Double>
        }

    override var showLabel: Boolean
        get() {
            return showLabelProperty.value
        }
        set(show) {
            // Goes through setPropertyOverride rather than setProperty. Both assign to the fetched
            // property's value, so the stored result is the same; format and colorMap below do
            // likewise.
            setPropertyOverride(TreeMapColumnPropertyType.showLabel, show)
        }

    override val showLabelProperty: MutableProperty<Boolean>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.showLabel) as MutableProperty<Boolean>
        }

    override var format: CPFormat<Any?>?
        get() {
            return formatProperty.value
        }
        set(format) {
            setPropertyOverride(TreeMapColumnPropertyType.format, format)
        }

    override val formatProperty: MutableProperty<CPFormat<Any?>?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.format) as MutableProperty<CPFormat<Any?>?>
        }

    override var colorMap: MutableColorMap?
        get() {
            return colorMapProperty.value
        }
        set(colorMap) {
            setPropertyOverride(TreeMapColumnPropertyType.colormap, colorMap)
        }

    override val colorMapProperty: MutableProperty<MutableColorMap?>
        get() {
            return properties.getProperty(TreeMapColumnPropertyType.colormap) as MutableProperty<MutableColorMap?>
        }


    /**
     * Generic read by key for callers that do not know the element type; the result must be cast
     * by the caller. It returns value, the same resolution the typed getters use.
     */
    override fun getProperty(key: TreeMapColumnPropertyType): Any? {
        return properties.getProperty(key).value
    }

    /**
     * Reads overrideValue instead of value, so for the same key it can return something different
     * from getProperty. How the two differ is decided by the property object the table returns.
     */
    override fun getPropertyOverride(key: TreeMapColumnPropertyType): Any? {
        return properties.getProperty(key).overrideValue
    }

    /**
     * Every typed setter except showLabel, format and colorMap funnels through here. The value is
     * assigned to the property fetched by key, which then decides how the write relates to the
     * defaults.
     */
    override fun setProperty(key: TreeMapColumnPropertyType, value: Any?) {
        properties.getProperty(key).value = value
    }

    /**
     * Performs the same single assignment as setProperty. It is public but not an override, so it
     * is reachable only through this concrete class.
     */
    fun setPropertyOverride(key: TreeMapColumnPropertyType, value: Any?) {
        properties.getProperty(key).value = value
    }

    /**
     * Which object gets reset depends on the current overrideDefaults value, so the same call can
     * affect this instance or the shared defaults.
     */
    override fun reset() {
        val keys: MutableList<Any> = ArrayList()
        // With overriding off, the reset is forwarded to the defaultSettings object passed to the
        // constructor, and this instance's own table is left as it is. Any other code holding that
        // same object sees its values reset.
        if (!overrideDefaults.value) {
            defaultSettings.reset()
        } else {
            // With overriding on, only this instance's property table is reset, and
            // defaultSettings is not touched.
            properties.reset()
        }
    }
}
