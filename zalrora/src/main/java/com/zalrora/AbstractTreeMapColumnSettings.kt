/*
 * Lets callers set any column setting through one untyped entry point, keyed by a
 * TreeMapColumnPropertyType value, and stores the value in the matching typed property of the
 * TreeMapColumnSettings interface. The companion object lists string names that mostly match those
 * enum entries, so code that works with property names as text can refer to them without literals.
 * setProperty keeps no state of its own: each call casts the value and assigns it through the
 * property setter, so any side effects come from how subclasses implement those properties.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import javafx.scene.paint.Color
import javafx.scene.text.Font
import org.jallarex.colormap.MutableColorMap
import org.jallarex.labeling.EnhancedLabel

 /**
  * Subclasses supply the storage for every property that setProperty assigns; this class only adds
  * the dispatch and the name constants.
  */
 abstract class AbstractTreeMapColumnSettings : TreeMapColumnSettings{

     /**
      * Each branch casts value with a plain `as`, so the caller must pass exactly the runtime type
      * that branch expects. A null value fails the cast, because every target type is written
      * non-null. A wrong type throws ClassCastException, and no property is changed in either
      * case.
      */
     override fun setProperty(property: TreeMapColumnPropertyType, value: Any?) {
        when (property) {
            // These ordering and layout branches expect enum-like objects; a value of another
            // class throws instead of being ignored.
            TreeMapColumnPropertyType.algorithm -> algorithm = value as Algorithm
            TreeMapColumnPropertyType.aggregation -> aggregation = value as Aggregation
            TreeMapColumnPropertyType.scale -> scale = value as Scale
            TreeMapColumnPropertyType.nesting -> nesting = value as Nesting
            TreeMapColumnPropertyType.ordering -> ordering = value as Ordering
            TreeMapColumnPropertyType.orderingDirection -> orderingDirection = value as Ordering.SortOrder
            // The vanishing-point and alignment branches need a boxed Int; a Long or Double of the
            // same number fails the cast because `as` never converts numbers.
            TreeMapColumnPropertyType.orderingHorizontalVanishingPoint -> orderingHorizontalVanishingPoint = value as Int
            TreeMapColumnPropertyType.orderingVerticalVanishingPoint -> orderingVerticalVanishingPoint = value as Int

            // Label settings mirror the header settings below, but only labels have the shrink,
            // resize and float flags.
            TreeMapColumnPropertyType.labeling -> labeling = value as Labeling
            TreeMapColumnPropertyType.labelingForeground -> labelingForeground = value as Color
            TreeMapColumnPropertyType.labelingEffectColor -> labelingEffectColor = value as Color
            TreeMapColumnPropertyType.labelingFont -> labelingFont = value as Font
            TreeMapColumnPropertyType.labelingEffect -> labelingEffect = value as EnhancedLabel.Effect
            TreeMapColumnPropertyType.labelingHorizontalAlignment -> labelingHorizontalAlignment = value as Int
            TreeMapColumnPropertyType.labelingVerticalAlignment -> labelingVerticalAlignment = value as Int
            TreeMapColumnPropertyType.labelingRendering -> labelingRendering = value as EnhancedLabel.Rendering
            TreeMapColumnPropertyType.labelingMinimumCharactersToDisplay -> labelingMinimumCharactersToDisplay = value as Int
            // Opacity must arrive as a Float. For example, passing the Double 0.5 throws
            // ClassCastException even though the number would fit.
            TreeMapColumnPropertyType.labelingEffectOpacity -> labelingEffectOpacity = value as Float
            TreeMapColumnPropertyType.labelingShrinkTextToFitShape -> labelingShrinkTextToFitShape = value as Boolean
            TreeMapColumnPropertyType.labelingResizeTextToFitShape -> labelingResizeTextToFitShape = value as Boolean
            TreeMapColumnPropertyType.labelingFloat -> labelingFloat = value as Boolean

            // nestingAmount and borderThickness need a Double, so setProperty(nestingAmount, 2)
            // with an Int argument throws rather than storing 2.0.
            TreeMapColumnPropertyType.nestingAmount -> nestingAmount = value as Double
            TreeMapColumnPropertyType.nestingBackground -> nestingBackground = value as Color

            TreeMapColumnPropertyType.headerForeground -> headerForeground = value as Color
            TreeMapColumnPropertyType.headerEffectColor -> headerEffectColor = value as Color
            TreeMapColumnPropertyType.headerBackground -> headerBackground = value as Color
            TreeMapColumnPropertyType.headerFont -> headerFont = value as Font
            TreeMapColumnPropertyType.headerEffect -> headerEffect = value as EnhancedLabel.Effect
            TreeMapColumnPropertyType.headerHorizontalAlignment -> headerHorizontalAlignment = value as Int
            TreeMapColumnPropertyType.headerVerticalAlignment -> headerVerticalAlignment = value as Int
            TreeMapColumnPropertyType.headerRendering -> headerRendering = value as EnhancedLabel.Rendering
            TreeMapColumnPropertyType.headerMinimumCharactersToDisplay -> headerMinimumCharactersToDisplay = value as Int
            TreeMapColumnPropertyType.headerEffectOpacity -> headerEffectOpacity = value as Float

            TreeMapColumnPropertyType.tooltipForeground -> tooltipForeground = value as Color
            TreeMapColumnPropertyType.tooltipFont -> tooltipFont = value as Font
            TreeMapColumnPropertyType.tooltipRendering -> tooltipRendering = value as EnhancedLabel.Rendering
            TreeMapColumnPropertyType.borderColor -> borderColor = value as Color
            TreeMapColumnPropertyType.borderThickness -> borderThickness = value as Double

            // The cast checks only that the value is a CPFormat; its type argument is erased at
            // runtime, so a format built for another value type is accepted here and can fail
            // later when it is used.
            TreeMapColumnPropertyType.format -> format = value as CPFormat<Any?>
            TreeMapColumnPropertyType.showLabel -> showLabel = value as Boolean

            // The enum entry is spelled colormap, but the value goes to the property colorMap,
            // with a capital M.
            TreeMapColumnPropertyType.colormap -> colorMap = value as MutableColorMap

            else -> println("Unknonw property $property")
        }
    }

    /**
     * These are plain compile-time strings. setProperty does not read them, so renaming a constant
     * does not change how the enum dispatch behaves.
     */
    companion object {
        const val PROPERTY_ALGORITHM = "algorithm"
        const val PROPERTY_AGGREGATION = "aggregation"
        const val PROPERTY_SCALE = "scale"

        const val PROPERTY_NESTING = "nesting"

        const val PROPERTY_ORDERING = "ordering"
        const val PROPERTY_ORDERING_DIRECTION = "orderingDirection"
        const val PROPERTY_ORDERING_VERTICALVANISHINGPOINT = "orderingVerticalVanishingPoint"
        const val PROPERTY_ORDERING_HORIZONTALVANISHINGPOINT = "orderingHorizontalVanishingPoint"

        const val PROPERTY_LABELING = "labeling"
        const val PROPERTY_LABELING_FOREGROUND = "labelingForeground"
        const val PROPERTY_LABELING_EFFECT_COLOR = "labelingEffectColor"
        const val PROPERTY_LABELING_FONT = "labelingFont"
        const val PROPERTY_LABELING_EFFECT = "labelingEffect"
        const val PROPERTY_LABELING_HORIZONTALALIGNMENT = "labelingHorizontalAlignment"
        const val PROPERTY_LABELING_VERTICALALIGNMENT = "labelingVerticalAlignment"
        const val PROPERTY_LABELING_RENDERING = "labelingRendering"
        const val PROPERTY_LABELING_MINIMUMCHARACTERSTODISPLAY = "labelingMinimumCharactersToDisplay"
        const val PROPERTY_LABELING_EFFECTOPACITY = "labelingEffectOpacity"
        const val PROPERTY_LABELING_SHRINKTEXTTOFITSHAPE = "labelingShrinkTextToFitShape"
        const val PROPERTY_LABELING_RESIZETEXTTOFITSHAPE = "labelingResizeTextToFitShape"
        const val PROPERTY_LABELING_FLOAT = "labelingFloat"
        const val PROPERTY_LABELING_CONTRASTENHANCEMENT = "labelingContrastEnhancement"

        const val PROPERTY_NESTING_AMOUNT = "nestingAmount"
        const val PROPERTY_NESTING_BACKGROUND = "nestingBackground"

        const val PROPERTY_HEADER_FOREGROUND = "headerForeground"
        const val PROPERTY_HEADER_EFFECT_COLOR = "headerEffectColor"
        const val PROPERTY_HEADER_BACKGROUND = "headerBackground"
        const val PROPERTY_HEADER_FONT = "headerFont"
        const val PROPERTY_HEADER_EFFECT = "headerEffect"
        const val PROPERTY_HEADER_HORIZONTALALIGNMENT = "headerHorizontalAlignment"
        const val PROPERTY_HEADER_VERTICALALIGNMENT = "headerVerticalAlignment"
        const val PROPERTY_HEADER_RENDERING = "headerRendering"
        const val PROPERTY_HEADER_MINIMUMCHARACTERSTODISPLAY = "headerMinimumCharactersToDisplay"
        const val PROPERTY_HEADER_EFFECTOPACITY = "headerEffectOpacity"
        const val PROPERTY_HEADER_INSETS = "headerInsets"

        const val PROPERTY_TOOLTIP_FOREGROUND = "tooltipForeground"
        const val PROPERTY_TOOLTIP_FONT = "tooltipFont"
        const val PROPERTY_TOOLTIP_RENDERING = "tooltipRendering"
        const val PROPERTY_BORDER_COLOR = "borderColor"
        const val PROPERTY_BORDER_THICKNESS = "borderThickness"
        const val PROPERTY_FORMAT = "format"
        const val PROPERTY_TOOLTIP_SHOWLABEL = "showLabel"

        const val PROPERTY_COLORMAP = "colormap"

        const val PROPERTY_OVERRIDE_DEFAULTS = "overrideDefaults"
    }

}
