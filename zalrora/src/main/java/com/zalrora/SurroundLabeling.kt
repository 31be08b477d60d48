package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.zalrora.crossplatform.Headless
import com.zalrora.crossplatform.TGraphics
import javafx.scene.paint.Color
import org.jallarex.font.deriveFontSize
import org.jallarex.font.fontSize
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * Surround labeling reserves a header strip at the top of each parent, above its children, and
 * paints the parent's label there on the header background of its column.
 */
open class SurroundLabeling : AbstractLabeling() {
    /**
     * Measures the header text while the layout runs, when no graphics is at hand.
     */
    private var headless: Headless = Headless()

    /**
     * The replacement measures every later header height, both in subtract during layout and in
     * paintParent.
     */
    fun setHeadless(headless: Headless) {
        this.headless = headless
    }

    /**
     * Takes the header strip off the top of a rectangle. The root, other shapes, and rectangles
     * not at least twice as high as the strip are returned unchanged.
     */
    override fun <N, Row, Column> subtract(model: TreeMapModel<N, Row, Column>?, shape: Shape?, node: N): Shape? {
        if (model != null && shape is Rectangle2D && !model.isRoot(node)) {
            val height = getHeaderHeight(model, node)
            // Example: a header of 20 turns a rectangle of height 50 into one of height 30
            // starting 20 lower. A height of 39 stays whole.
            if (shape.height >= 2 * height) {
                return Rectangle2D.Double(shape.x, shape.y + height, shape.width, shape.height - height)
            }
        }
        return shape
    }

    /**
     * Paints on the last pass, so the header lies above whatever earlier passes drew. The strip
     * runs from the top of the parent to the top of its nested shape; its font grows with the zoom
     * as the strip does.
     */
    override fun <N, Row, Column> paintParent(g2: TGraphics, bounds: Rectangle, node: N, view: TreeMapView<N, Row, Column>, pass: Int, passes: Int) {
        val model = view.model!!
        val nested = model.getNestedShape(node)
        if (pass == passes - 1 && !model.isRoot(node) && nested != null) {
            // Both edges are rounded alike, so a parent without a nested shape gets no strip.
            val top = view.worldToScreenRectangle(model.getShape(node)!!.bounds2D).iy
            val strip = Rectangle(bounds.ix, top, bounds.iwidth, view.worldToScreenRectangle(nested.bounds2D).iy - top)
            if (strip.iwidth > 0 && strip.iheight > 0) {
                // save and restore bracket the clip, so the strip's clip does not reach later
                // painting.
                g2.save()
                g2.clip(strip)
                val background = getBackgroundColor(node, model)
                if (background != null) {
                    g2.setFill(background)
                    g2.fill(strip)
                }

                val headerFont = model.settings.getColumnSettings(model.getGroupByColumn(node)).headerFont!!
                val elabel = view.headerRenderer!!.getTreeMapHeaderRendererComponent(model, node, Dimension(strip.iwidth, strip.iheight))
                // The font scales with the strip's screen height over its world height. Example: a
                // 20-unit header drawn 40 pixels high doubles the font size.
                elabel.font = headerFont.deriveFontSize(headerFont.fontSize * strip.height / getHeaderHeight(model, node))
                // An override that returns null makes this throw.
                elabel.foreground = getForegroundColor(node, model)!!
                elabel.background = getEffectColor(node, model)
                g2.paintLabel(elabel, strip.ix, strip.iy, strip.iwidth, strip.iheight)
                g2.restore()
            }
        }
    }

    /**
     * The height of the strip of a parent in the default column settings, before any zoom.
     */
    override fun <N, Row, Column> getTopSpace(model: TreeMapModel<N, Row, Column>?): Double {
        return if (model != null) getHeaderHeight(model.settings.defaultColumnSettings, "") else 0.0
    }

    protected open fun <N, Row, Column> getForegroundColor(node: N, model: TreeMapModel<N, Row, Column>): Color? {
        return model.settings.getColumnSettings(model.getGroupByColumn(node)).headerForeground
    }

    protected open fun <N, Row, Column> getEffectColor(node: N, model: TreeMapModel<N, Row, Column>): Color? {
        return model.settings.getColumnSettings(model.getGroupByColumn(node)).headerEffectColor
    }

    protected open fun <N, Row, Column> getBackgroundColor(node: N, model: TreeMapModel<N, Row, Column>): Color? {
        return model.settings.getColumnSettings(model.getGroupByColumn(node)).headerBackground
    }

    private fun <N, Row, Column> getHeaderHeight(model: TreeMapModel<N, Row, Column>, node: N): Double {
        val label = model.getLabelName(node)
        return getHeaderHeight(model.settings.getColumnSettings(model.getGroupByColumn(node)), label?.toString() ?: "")
    }

    /**
     * One line of the header font, measured on the text itself, plus the header insets.
     */
    private fun getHeaderHeight(columnSettings: TreeMapColumnSettings, text: String): Double {
        val insets = columnSettings.headerInsets
        // Missing insets count as zero.
        val insetsHeight = if (insets != null) insets.top + insets.bottom else 0
        return headless.computeStringBounds(text, columnSettings.headerFont).height + insetsHeight
    }

    override fun toString(): String {
        return "Surround"
    }
}
