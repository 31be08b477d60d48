/*
 * Shows a popup tooltip for one treemap node. showNode records the node, works out a screen
 * position and a size from the renderer's measured tooltip, then shows and repaints a popup that
 * is created lazily. The size is what drawToolTip measures plus fixed 2-pixel insets, and the
 * position is the pointer, or the centre of the node's shape, shifted by the companion offsets and
 * pulled back inside the view. paintBackground and paintText draw a rounded background, an
 * optional half-transparent border and the renderer's text within the insets. Clearing the node
 * hides the popup.
 */
package com.zalrora

import com.macrofocus.common.annotation.Synchronized
import com.macrofocus.common.geom.Dimension
import com.zalrora.crossplatform.TGraphics
import javafx.scene.paint.Color
import org.jallarex.color.alpha
import org.jallarex.geom.Point
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.graphics.Insets

/**
 * Base class for <code>TreeMapToolTip</code> implementations.
 *
 */
abstract class AbstractTreeMapToolTip<N, Row, Column> : TreeMapToolTip<N, Row, Column> {
    protected var view: TreeMapView<N, Row, Column>
    /**
     * The node is compared by identity, so assigning the same node again does nothing; setting
     * null hides the popup.
     */
    override var node: N? = null
        set(node) {
            if (field !== node) {
                field = node
                if (field == null) {
                    hidePopup()
                }
            }
        }

    // Created lazily on first access
    protected var popup: TreeMapPopup? = null
        get() {
            if (field == null) {
                field = createPopup()
            }
            return field
        }

    /**
     * Width handed to the renderer both for measuring and for painting the tooltip text.
     */
    override var preferredWidth: Int = 230

    var renderer: ToolTipTreeMapRenderer<N, Row, Column>

    /**
     * Returns a new 2-pixel Insets on every read; it pads the measured size, clips the text area
     * and sets the border thickness.
     */
    val insets: Insets
        get() = Insets(2, 2, 2, 2)


    public constructor(view: TreeMapView<N, Row, Column>) {
        this.view = view
        this.renderer = ToolTipTreeMapRenderer<N, Row, Column>()
    }

    /**
     * Returns null without a model or node, or when the renderer returns no rectangle. Example: a
     * rendered rectangle of 200x80 gives 200+1+2+2 = 205 by 85.
     */
    override fun getPreferredSize(g: TGraphics?): Dimension? {
        val model = view.model
        if (model != null && node != null) {
            val rect = renderer
                .drawToolTip(
                    g, view, model,
                    node!!, this.preferredWidth,
                    leftShift, topShift, false
                )

            if (rect != null) {
                val insets = insets

                return Dimension(
                    rect.iwidth.toInt() + 1 + insets.left + insets.right,
                    rect.iheight.toInt() + 1 + insets.top + insets.bottom
                )
            }
        }

        return null
    }

    override val popupLocation: Point?
        get() {
            // Reading popup runs its lazy getter, so this creates the popup if none exists yet.
            return if (popup != null) popup!!.anchor else null
        }


    @Suppress("deprecation")
    fun getPreferredLocation(p: Point? = null): Point? {
        val model = view.model
        if (model != null && node != null) {
            // Requires currentRoot to be non-null once a model and a node exist; the root shape
            // only decides whether a result is returned.
            val rootShape = view.getRenderedShape(model.currentRoot!!)

            val mouseX: Int
            val mouseY: Int

            if (p != null) {
                mouseX = p.ix
                mouseY = p.iy
            } else {
                val shape = view.getRenderedShape(node!!)
                if (shape != null) {
                    mouseX = shape.bounds2D.centerX.toInt()
                    mouseY = shape.bounds2D.centerY.toInt()
                } else {
                    return null
                }
            }

            if (rootShape != null) {
                val d = getPreferredSize(null)
                if (d != null) {
                    val boxWidth = d.iwidth
                    val boxHeight = d.iheight

                    val box = Rectangle(mouseX + leftShift, mouseY + topShift, boxWidth, boxHeight)

                    val viewDimension = view.size
                    // Moves the box to the pointer's left when it would pass the right edge.
                    // Example: width 800, box 230, mouseX 600 exceeds 550, so x = 600 - 250 = 350.
                    if (mouseX > viewDimension.width - leftShift - boxWidth) {
                        box.ix = mouseX - (leftShift + boxWidth)
                    }

                    // Clamps the box to the bottom instead of moving it above the pointer.
                    // Example: height 600, box 100, mouseY 550 exceeds 493, so y = 493.
                    if (mouseY > viewDimension.height - boxHeight - topShift) {
                        box.iy = viewDimension.iheight - boxHeight - topShift
                    }

                    return Point(box.ix, box.iy)
                }
            }
        }

        return null
    }


    /**
     * {@inheritDoc }
     */
    override fun paintText(g: TGraphics) {
        val insets = insets

        val x = insets.left.toDouble()
        val y = insets.top.toDouble()
        val width = width - insets.left - insets.right.toDouble()
        val height = height - insets.top - insets.bottom

        // save and restore bracket the translation and clip so that they do not affect later
        // painting on g.
        g.save()
        g.translate(x, y)
        g.clip(Rectangle2D.Double(0.0, 0.0, width, height.toDouble()))
        g.setAntialias(true)
        renderer.paint(g, view, node, this.preferredWidth, leftShift, topShift, null)
        g.restore()
    }


    protected val borderColor: Color?
        get() {
            // Requires a model; returns probingColor at half opacity, or null, which means no
            // border.
            val model = view.model!!
            val borderColor = model.settings.probingColor

            if (borderColor != null) {
                return borderColor.alpha(0.5f)
            } else {
                return null
            }
        }

    override fun paintBackground(g: TGraphics) {
        val model = view.model!!

        val tooltipBackground = model.settings.tooltipBackground
        // Without a tooltipBackground nothing is painted, the border included.
        if (tooltipBackground != null) {
            val insets = this.insets

            val x = insets.left
            val y = insets.top
            val width = width - insets.left - insets.right
            val height = height - insets.top - insets.bottom

            g.setFill(tooltipBackground)
            g.fillRoundRect(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble(), 10.0, 10.0)

            val borderColor = this.borderColor
            if (borderColor != null) {
                g.setStroke(borderColor)
                // Border thickness follows the left inset, and the stroke starts at half of it
                // (1.0 for the 2-pixel inset).
                val borderThickness = insets.left.toFloat()
                g.setLineWidth(borderThickness.toDouble())
                val halfThickness = (borderThickness / 2).toDouble()
                g.strokeRoundRect(
                    halfThickness,
                    halfThickness,
                    width.toDouble(),
                    height.toDouble(),
                    10.0,
                    10.0
                )
            }
        }
    }


    /**
     * {@inheritDoc }
     */
    @Synchronized
    override fun showNode(node: N?) {
        // Assigning through the node setter hides the popup when the new node is null, before
        // placement is attempted.
        if (this.node !== node) {
            this.node = node

            val tooltipPosition = getPreferredLocation()
            val tooltipDimension = this.getPreferredSize(null)

            // The popup check reads the lazy getter, so the popup is created here on the first
            // call.
            if (tooltipPosition != null && tooltipDimension != null && popup != null) {
                this.showPopup(tooltipPosition.ix, tooltipPosition.iy)
            }
            if (node == null) {
                hidePopup()
            }

            if (popup != null) {
                popup!!.repaint()
            }
        }
    }

    protected fun createPopup(): TreeMapPopup {
        return DefaultTreeMapPopup(view)
    }

    protected fun showPopup(x: Int, y: Int) {
        val popup = popup
        if (popup != null) {
            popup.showPopup(x, y, view.component)
        }
    }

    protected fun hidePopup() {
        val popup = popup
        if (popup != null) {
            popup.hidePopup()
        }
    }

    /**
     * Both offsets are passed to the renderer and used by getPreferredLocation to place the box
     * below and to the right of the pointer.
     */
    companion object {
        /**
         * Vertical offset of the tooltip from the pointer.
         */
        protected const val topShift = 7

        /**
         * Horizontal offset of the tooltip from the pointer.
         */
        protected const val leftShift = 20
    }
}
