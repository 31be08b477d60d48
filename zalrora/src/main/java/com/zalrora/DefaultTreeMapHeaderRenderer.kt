/*
 * Renders treemap group headers as one reusable label. Each call loads the node's label name and
 * applies the header settings of the column the node is grouped by, then sizes the label to the
 * given dimension. The init block sets the defaults: transparent, centred at the top, emphasised,
 * clipped and with zero insets.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import javax.swing.SwingConstants
import org.jallarex.graphics.Insets
import org.jallarex.labeling.EnhancedLabel

class DefaultTreeMapHeaderRenderer<N, Row, Column> : EnhancedLabel(), TreeMapHeaderRenderer<N, Row, Column> {
    // Declared before the init block, which sets it.
    private var name: String? = null

    /**
     * These defaults apply only until the first render call. Later calls keep any value whose
     * setting is null.
     */
    init {
        isOpaque = false
        setName("TreeMap.headerRenderer")
        setInsets(DEFAULT_BORDER.top, DEFAULT_BORDER.left, DEFAULT_BORDER.bottom, DEFAULT_BORDER.right)
        effect = Effect.Emphasize
        horizontalAlignment = SwingConstants.CENTER
        verticalAlignment = SwingConstants.TOP
        rendering = Rendering.Clip
    }


    /**
     * Returns this same label each time. Effect, rendering, minimum characters and effect opacity
     * carry over from the previous node whenever its setting is null, while alignment, insets and
     * size are always overwritten.
     */
    override fun getTreeMapHeaderRendererComponent(
        model: TreeMapModel<N, Row, Column>, node: N, dimension: Dimension
    ): EnhancedLabel {
        val value: Any? = model.getLabelName(node)
        setValue(value)

        val settings = model.settings.getColumnSettings(model.getGroupByColumn(node))

        // get the effect
        var effect: Effect? = settings.headerEffect
        if (effect != null)
            this.effect = effect

        // alignment
        var horizontalAlignment = settings.headerHorizontalAlignment
        this.horizontalAlignment = horizontalAlignment
        var verticalAlignment = settings.headerVerticalAlignment
        this.verticalAlignment = verticalAlignment

        var rendering = settings.headerRendering
        if (rendering != null)
            this.rendering = rendering

        var minimumCharactersToDisplay =
            settings.headerMinimumCharactersToDisplay
        if (minimumCharactersToDisplay != null)
            this.minimumCharactersToDisplay = minimumCharactersToDisplay.toInt()

        // effect opacity
        var effectOpacity = settings.headerEffectOpacity
        if (effectOpacity != null)
            this.effectOpacity = effectOpacity.toFloat()

        // insets
        var insets = settings.headerInsets
        // Missing insets reset to zero rather than keeping the previous node's insets.
        if (insets != null) {
            setInsets(insets.top, insets.left, insets.bottom, insets.right)
        } else {
            setInsets(0, 0, 0, 0)
        }

        desiredWidth = dimension.iwidth
        desiredHeight = dimension.iheight

        return this
    }


    /**
     * Stores the name in the private field that getName reads.
     */
    override fun setName(name: String?) {
        this.name = name
    }


    fun getName(): String? {
        return name
    }

    /**
     * A null value shows as empty text, and any other value shows through its toString.
     */
    protected fun setValue(value: Any?) {
        var s = ""

        if (value != null)
            s = value.toString()

        text = s
    }

    companion object {
		/**
		 * All four sides are zero, so by default the header has no padding.
		 */
		private val DEFAULT_BORDER = Insets(0, 0, 0, 0)
    }
}
