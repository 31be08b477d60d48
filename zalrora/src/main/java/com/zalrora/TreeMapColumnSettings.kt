package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty

import javafx.scene.paint.Color
import javafx.scene.text.Font

import org.jallarex.colormap.MutableColorMap
import org.jallarex.graphics.Insets
import org.jallarex.labeling.ContrastEnhancement
import org.jallarex.labeling.EnhancedLabel

interface TreeMapColumnSettings {
    /**
     * Returns the properties model.
     *
     * @return the properties model
     */
    val properties: MutableProperties<TreeMapColumnPropertyType>

    /**
     * Returns the algorithm property.
     *
     * @return the algorithm property
     */
    val algorithmProperty: MutableProperty<Algorithm?>

    /**
     * Returns the algorithm.
     *
     * @return the algorithm
     */
    var algorithm: Algorithm


    /**
     * Returns the aggregation property.
     *
     * @return the aggregation property
     */
    val aggregationProperty: MutableProperty<Aggregation?>

    /**
     * Returns the aggregation.
     *
     * @return the aggregation
     */
    var aggregation: Aggregation?

    /**
     * Returns the scale property.
     *
     * @return the scale property
     */
    val scaleProperty: MutableProperty<Scale?>

    /**
     * Returns the scale.
     *
     * @return the scale
     */
    var scale: Scale?

    /**
     * Returns the nesting property.
     *
     * @return the nesting property
     */
    val nestingProperty: MutableProperty<Nesting?>

    /**
     * Returns the nesting.
     *
     * @return the nesting
     */
    var nesting: Nesting?

    /**
     * Returns the ordering property.
     *
     * @return the ordering property
     */
    val orderingProperty: MutableProperty<Ordering?>

    /**
     * Returns the ordering.
     *
     * @return the ordering
     */
    var ordering: Ordering


    /**
     * Returns the ordering direction property.
     *
     * @return the ordering direction property
     */
    val orderingDirectionProperty: MutableProperty<Ordering.SortOrder?>

    /**
     * Returns the ordering direction.
     *
     * @return the ordering direction
     */
    var orderingDirection: Ordering.SortOrder?

    /**
     * Returns the vertical vanishing point property.
     *
     * @return the vertical vanishing point property
     */
    val orderingVerticalVanishingPointProperty: MutableProperty<Int>

    /**
     * Returns the vertical vanishing point.
     *
     * @return the vertical vanishing point
     */
    var orderingVerticalVanishingPoint: Int

    /**
     * Returns the horizontal vanishing point property.
     *
     * @return the horizontal vanishing point property
     */
    val orderingHorizontalVanishingPointProperty: MutableProperty<Int>

    /**
     * Returns the horizontal vanishing point.
     *
     * @return the horizontal vanishing point
     */
    var orderingHorizontalVanishingPoint: Int

    /**
     * Returns the labeling property.
     *
     * @return the labeling property
     */
    val labelingProperty: MutableProperty<Labeling?>

    /**
     * Returns the labeling type.
     *
     * @return the labeling
     */
    var labeling: Labeling?

    /**
     * Returns the labeling font property.
     *
     * @return the font property
     */
    val labelingFontProperty: MutableProperty<Font?>

    /**
     * Returns the labeling font.
     *
     * @return the font
     */
    var labelingFont: Font

    /**
     * Returns the labeling foreground color property.
     *
     * @return the labeling foreground color property
     */
    val labelingForegroundProperty: MutableProperty<Color?>

    /**
     * Returns the labeling foreground color.
     *
     * @return the labeling foreground color
     */
    var labelingForeground: Color

    /**
     * Returns the labeling effect color property.
     *
     * @return the labeling effect color property
     */
    val labelingEffectColorProperty: MutableProperty<Color?>

    /**
     * Returns the labeling effect color.
     *
     * @return the labeling effect color
     */
    var labelingEffectColor: Color?

    /**
     * Returns the labeling effect property.
     *
     * @return the labeling effect property
     */
    val labelingEffectProperty: MutableProperty<EnhancedLabel.Effect?>

    /**
     * Returns the labeling effect.
     *
     * @return the labeling effect
     */
    var labelingEffect: EnhancedLabel.Effect?

    /**
     * @return the labeling horizontal alignment property
     */
    val labelingHorizontalAlignmentProperty: MutableProperty<Int>

    /**
     * @return the labeling horizontal alignment
     */
    var labelingHorizontalAlignment: Int

    /**
     * @return the labeling vertical alignment property
     */
    val labelingVerticalAlignmentProperty: MutableProperty<Int>

    /**
     * @return the labeling vertical alignment
     */
    var labelingVerticalAlignment: Int

    /**
     * Returns the strategy for rendering text in the labeling
     *
     * @return the rendering strategy
     */
    val labelingRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>

    /**
     * Returns the strategy for rendering text in the labeling
     *
     * @return the rendering strategy
     */
    var labelingRendering: EnhancedLabel.Rendering

    /**
     * Returns the minimum number of characters to display.
     *
     * @return the minimum number of characters to display
     */
    val labelingMinimumCharactersToDisplayProperty: MutableProperty<Int?>

    /**
     * Returns the minimum number of characters to display.
     *
     * @return the minimum number of characters to display
     */
    var labelingMinimumCharactersToDisplay: Int

    /**
     * Returns the labeling effect opacity property.
     *
     * @return the labeling effect opacity
     */
    val labelingEffectOpacityProperty: MutableProperty<Float?>

    /**
     * Returns the labeling effect opacity.
     *
     * @return the labeling effect opacity
     */
    var labelingEffectOpacity: Float?

    /**
     * Returns the labeling "shrink text to fit shape" property.
     *
     * @return the "shrink text to fit shape" property
     */
    val labelingShrinkTextToFitShapeProperty: MutableProperty<Boolean>

    /**
     * Returns the labeling "shrink text to fit shape" state.
     *
     * @return the "shrink text to fit shape" state
     */
    var labelingShrinkTextToFitShape: Boolean


    /**
     * Returns the labeling "resize text to fit shape" property.
     *
     * @return the "resize text to fit shape" property
     */
    val labelingResizeTextToFitShapeProperty: MutableProperty<Boolean>

    /**
     * Returns the labeling "resize text to fit shape" state.
     *
     * @return the "resize text to fit shape" state
     */
    var labelingResizeTextToFitShape: Boolean


    /**
     * Returns the labeling "float" property.
     *
     * @return the "float" property
     */
    val labelingFloatProperty: MutableProperty<Boolean?>

    /**
     * Returns the labeling "float" state.
     *
     * @return the "float" state
     */
    var labelingFloat: Boolean

    /**
     * Returns the contrast enhancement property.
     *
     * @return the contrast enhancement property
     */
    val labelingContrastEnhancementProperty: MutableProperty<ContrastEnhancement?>

    /**
     * Returns the contrast enhancement.
     *
     * @return the contrast enhancement
     */
    var labelingContrastEnhancement: ContrastEnhancement

    /**
     * Returns the nesting amount property.
     *
     * @return the nesting amount property
     */
    val nestingAmountProperty: MutableProperty<Double?>

    /**
     * Returns the nesting amount.
     *
     * @return the nesting amount
     */
    var nestingAmount: Double

    /**
     * Returns the nested background property.
     *
     * @return the nested background property
     */
    val nestingBackgroundProperty: MutableProperty<Color?>

    /**
     * Returns the nested background color.
     *
     * @return the nested background color
     */
    var nestingBackground: Color

    /**
     * Returns the font property.
     *
     * @return the font property
     */
    val headerFontProperty: MutableProperty<Font?>

    /**
     * Returns the font.
     *
     * @return the font
     */
    var headerFont: Font

    /**
     * Returns the foreground color property.
     *
     * @return the property
     */
    val headerForegroundProperty: MutableProperty<Color?>

    /**
     * Returns the foreground color.
     *
     * @return the color
     */
    var headerForeground: Color

    /**
     * Returns the background color property.
     *
     * @return the property
     */
    val headerBackgroundProperty: MutableProperty<Color?>

    /**
     * Returns the background color.
     *
     * @return the color
     */
    var headerBackground: Color

    /**
     * Returns the header effect color property.
     *
     * @return the header effect color property
     */
    val headerEffectColorProperty: MutableProperty<Color?>

    /**
     * Returns the header effect color.
     *
     * @return the header effect color
     */
    var headerEffectColor: Color

    /**
     * Returns the header effect property.
     *
     * @return the header effect property
     */
    val headerEffectProperty: MutableProperty<EnhancedLabel.Effect?>

    /**
     * Returns the header effect.
     *
     * @return the header effect
     */
    var headerEffect: EnhancedLabel.Effect?

    /**
     * @return the header horizontal alignment property
     */
    val headerHorizontalAlignmentProperty: MutableProperty<Int>

    /**
     * @return the header horizontal alignment
     */
    var headerHorizontalAlignment: Int

    /**
     * @return the header vertical alignment property
     */
    val headerVerticalAlignmentProperty: MutableProperty<Int>

    /**
     * @return the header vertical alignment
     */
    var headerVerticalAlignment: Int

    /**
     * Returns the strategy for rendering text in the header
     *
     * @return the rendering strategy
     */
    val headerRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>

    /**
     * Returns the strategy for rendering text in the header
     *
     * @return the rendering strategy
     */
    var headerRendering: EnhancedLabel.Rendering?

    /**
     * Returns the minimum number of characters to display.
     *
     * @return the minimum number of characters to display
     */
    val headerMinimumCharactersToDisplayProperty: MutableProperty<Int?>

    /**
     * Returns the minimum number of characters to display.
     *
     * @return the minimum number of characters to display
     */
    var headerMinimumCharactersToDisplay: Int?

    /**
     * Returns the header effect opacity property.
     *
     * @return the header effect opacity
     */
    val headerEffectOpacityProperty: MutableProperty<Float?>

    /**
     * Returns the header effect opacity.
     *
     * @return the header effect opacity
     */
    var headerEffectOpacity: Float?

    /**
     * Returns the header insets property.
     *
     * @return the insets property
     */
    val headerInsetsProperty: MutableProperty<Insets?>

    /**
     * Returns the header insets.
     *
     * @return the insets
     */
    var headerInsets: Insets?

    /**
     * Returns the font property.
     *
     * @return the font property
     */
    val tooltipFontProperty: MutableProperty<Font?>

    /**
     * Returns the font.
     *
     * @return the font
     */
    var tooltipFont: Font

    /**
     * Returns the foreground color property.
     *
     * @return the property
     */
    val tooltipForegroundProperty: MutableProperty<Color?>

    /**
     * Returns the foreground color.
     *
     * @return the color
     */
    var tooltipForeground: Color?

    /**
     * Returns the strategy for rendering text in the tooltip
     *
     * @return the rendering strategy
     */
    val tooltipRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>

    /**
     * Returns the strategy for rendering text in the tooltip
     *
     * @return the rendering strategy
     */
    var tooltipRendering: EnhancedLabel.Rendering?

    /**
     * Returns the border color property.
     *
     * @return the property
     */
    val borderColorProperty: MutableProperty<Color?>

    /**
     * Returns the border color.
     *
     * @return the color
     */
    var borderColor: Color?

    /**
     * Returns the border thickness interval.
     *
     * @return the interval
     */
    val borderThicknessInterval: MutableBoundedInterval?

    /**
     * Returns the border thickness.
     *
     * @return the border thickness
     */
    var borderThickness: Double

    /**
     * Returns the format property.
     *
     * @return the format property
     */
    val formatProperty: MutableProperty<CPFormat<Any?>?>

    /**
     * Returns the format.
     *
     * @return the format
     */
    var format: CPFormat<Any?>?

    /**
     * Returns the show label property.
     *
     * @return the show label property
     */
    val showLabelProperty: MutableProperty<Boolean>

    /**
     * Returns whether to show the label.
     *
     * @return `true` if the label is shown; `false` otherwise
     */
    var showLabel: Boolean

    /**
     * Returns the color map property.
     *
     * @return the color map property
     */
    val colorMapProperty: MutableProperty<MutableColorMap?>

    /**
     * Returns the color map.
     *
     * @return the color map
     */
    var colorMap: MutableColorMap?

    /**
     * Returns the property value.
     *
     * @param key the property type
     * @return the property value
     */
    fun getProperty(key: TreeMapColumnPropertyType): Any?

    /**
     * Sets the property value.
     *
     * @param property the property type
     * @param value    the property value
     */
    fun setProperty(property: TreeMapColumnPropertyType, value: Any?)

    /**
     * Returns whether the settings have default values.
     *
     * @return `true` if default values are used; `false` if custom values are used.
     */
    val isDefaults: Boolean

    /**
     * Returns whether defaults are overridden by settings.
     *
     * @return `true` if defaults are override by settings; `false` otherwise
     */
    var isOverrideDefaults: Boolean

    /**
     * Returns the "override defaults" property.
     *
     * @return the "override defaults" property
     */
    val overrideDefaultsProperty: MutableProperty<Boolean>?
    fun getPropertyOverride(key: TreeMapColumnPropertyType): Any?

    /**
     * Resets all properties of this settings to default values.
     */
    fun reset()
}
