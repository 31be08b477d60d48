package com.zalrora

import com.macrofocus.common.geom.Dimension
import org.jallarex.graphics.Insets
import org.jallarex.labeling.EnhancedLabel

class DefaultTreeMapHeaderRenderer<N, Row, Column> : EnhancedLabel(), TreeMapHeaderRenderer<N, Row, Column> {


    /**
     * Defaults used until a node's column settings replace them.
     */
    init {
        setOpaque(false)
        setName("TreeMap.headerRenderer")
        setInsets(DEFAULT_BORDER.top, DEFAULT_BORDER.left, DEFAULT_BORDER.bottom, DEFAULT_BORDER.right)
        setEffect(Effect.Emphasize)
        setHorizontalAlignment(0)
        setVerticalAlignment(1)
        setRendering(Rendering.Clip)
    }


    /**
     * The same label instance is reconfigured and returned for every node. A null effect,
     * rendering, minimum character count or effect opacity leaves the value from the previous call
     * in place. Insets, by contrast, reset to zero when unset.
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
            setEffect(effect)

        // alignment
        var horizontalAlignment = settings.headerHorizontalAlignment
        setHorizontalAlignment(horizontalAlignment)
        var verticalAlignment = settings.headerVerticalAlignment
        setVerticalAlignment(verticalAlignment)

        var rendering = settings.headerRendering
        if (rendering != null)
            setRendering(rendering)

        var minimumCharactersToDisplay =
            settings.headerMinimumCharactersToDisplay
        if (minimumCharactersToDisplay != null)
            setMinimumCharactersToDisplay(minimumCharactersToDisplay.toInt())

        // effect opacity
        var effectOpacity = settings.headerEffectOpacity
        if (effectOpacity != null)
            setEffectOpacity(effectOpacity.toFloat())

        // insets
        var insets = settings.headerInsets
        if (insets != null) {
            setInsets(insets.top, insets.left, insets.bottom, insets.right)
        } else {
            setInsets(0, 0, 0, 0)
        }

        // The label is sized to the header area passed in.
        setDesiredWidth(dimension.iwidth)
        setDesiredHeight(dimension.iheight)

        return this
    }


    override fun setName(name: String?) {
        this.name = name
    }


    fun getName(): String? {
        return name
    }

    private var name: String? = null

    protected fun setValue(value: Any?) {
        // A null value shows as empty text.
        var s = ""

        if (value != null)
            s = value.toString()

        setText(s)
    }

    companion object {
		private val DEFAULT_BORDER = Insets(0, 0, 0, 0)
    }
}
