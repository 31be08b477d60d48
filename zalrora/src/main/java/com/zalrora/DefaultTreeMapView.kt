/*
 * Draws a treemap on a canvas component through one layer that paints pre, progressive and post
 * renderers, then painted tooltips, the rubber band and an optional timing readout. A canvas size
 * change first runs updateModelDimension, which writes the canvas size into the model settings
 * unless that size is fixed. It then runs updateSize, which derives the x and y range models and
 * the screen transform from that size. Repaint requests restart a shared timer whose callback
 * redraws the component, and input listeners are forwarded to the canvas.
 */
package com.zalrora

import com.macrofocus.common.crossplatform.CPHelper
import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.timer.CPTimer
import com.macrofocus.common.timer.CPTimerListener
import com.macrofocus.license.LicenseModel
import com.zalrora.crossplatform.Headless
import com.zalrora.crossplatform.TGraphics
import com.zalrora.crossplatform.TGraphicsDrawing
import com.zalrora.crossplatform.TreeMapCanvas
import javafx.scene.paint.Color
import org.jallarex.canvas.CPCanvas
import org.jallarex.canvas.CanvasListener
import org.jallarex.canvas.ContextMenuListener
import org.jallarex.canvas.KeyListener
import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener
import org.jallarex.canvas.MouseWheelListener
import org.jallarex.color.MkColorFactory
import org.jallarex.color.colorOf
import org.jallarex.font.CPFontFactory
import org.jallarex.font.Weight
import org.jallarex.font.deriveFontWeight
import org.jallarex.geom.Point
import org.jallarex.geom.Rectangle2D
import org.jallarex.graphics.CPImage
import kotlin.math.max

class DefaultTreeMapView<N, Row, Column> : AbstractTreeMapView<N, Row, Column> {
    /**
     * Created lazily on first access, so the constructor's first use of component builds the
     * canvas and passes it this view.
     */
    override val component: TreeMapCanvas<N, Row, Column> by lazy { TreeMapCanvas(this) }

    /**
     * Built on the first repaint request; its callback redraws the whole component, so repaints go
     * through this timer instead of drawing at once.
     */
    protected val timer: CPTimer by lazy {
        CPHelper.getInstance().createTimer("TreeMapViewUpdater", 40, false,
                object : CPTimerListener {
                    override fun timerTriggered() {
                        component.redraw()
                    }
                })
    }

    constructor(): super(Headless()) {
        // updateModelDimension runs first because updateSize reads settings.dimension, which it
        // may have just set to the new canvas size.
        component.addCanvasListener(object : CanvasListener {
            override fun sizeChange(width: Int, height: Int) {
                updateModelDimension()
                updateSize()
            }
        })

        component.addLayer(object : TGraphicsDrawing {
            override fun <N, Row, Column> draw(view: TreeMapView<N, Row, Column>, tg: TGraphics, w: Double, h: Double) {
                val wInt = w.toInt()
                val hInt = h.toInt()
                // A canvas with zero or negative width or height paints nothing at all, including
                // tooltips and the timing readout.
                if (wInt > 0 && hInt > 0) {
                    val current = CPHelper.getInstance().currentTimeMillis

                    // Pre Renderers
                    for (preRenderer in view.preRenderers) {
                        preRenderer.paint(tg, view, null)
                    }

                    // Renderers
                    val paintingForPrint = false
                    for (renderer in view.progressiveRenderers) {
                        renderer.paint(tg, view, null)
                    }

                    // Post Renderers
                    for (postRenderer in view.postRenderers) {
                        postRenderer.paint(tg, view, null)
                    }

                    // Painted ToolTip
                    run {
                        val popup = view.toolTip
                        // Only tooltips of type Painted are drawn here. This one takes its
                        // position from popupLocation, while the selection tooltip below uses
                        // preferredLocation.
                        if (popup != null && popup.type == TreeMapToolTip.ToolTipType.Painted) {
                            val position = popup.popupLocation
                            val size = popup.getPreferredSize(tg)
                            if (position != null && size != null) {
                                popup.setSize(size)
                                // save and restore wrap the translate and clip, so the tooltip
                                // draws from its own 0,0 and nothing painted afterwards is shifted
                                // or clipped.
                                tg.save()
                                tg.translate(position.x, position.y)
                                tg.clip(Rectangle2D.Double(0.0, 0.0, size.width, size.height))
                                popup.paintBackground(tg)
                                popup.paintText(tg)
                                tg.restore()
                            }
                        }
                    }

                    // Painted selection ToolTip
                    run {
                        val selectionToolTip = view.selectionToolTip
                        if (selectionToolTip != null && selectionToolTip.type == TreeMapToolTip.ToolTipType.Painted) {
                            val position = selectionToolTip.preferredLocation
                            val size = selectionToolTip.getPreferredSize(tg)
                            if (position != null && size != null) {
                                selectionToolTip.setSize(size)
                                tg.save()
                                tg.translate(position.x, position.y)
                                tg.clip(Rectangle2D.Double(0.0, 0.0, size.width, size.height))
                                selectionToolTip.paintBackground(tg)
                                selectionToolTip.paintText(tg)
                                tg.restore()
                            }
                        }
                    }

                    // RUBBER BANDING
                    if (view.rubberBand.rubberBand.isActive) {
                        tg.save()
                        tg.setStroke(MkColorFactory.instance.black)
                        tg.setLineWidth(1.0)
                        tg.setLineDash(doubleArrayOf(10.0, 2.0, 2.0, 2.0))
                        // While the rubber band is active, a screen rectangle is assumed; a null
                        // one throws here.
                        val rb = view.rubberBand.getRubberBandScreen()!!
                        tg.stroke(Rectangle2D.Double(rb.x, rb.y, rb.width, rb.height))
                        tg.restore()
                    }
                    // END

                    // SHOW TIMING
                    if (view.isShowTiming) {
                        tg.save()
                        // The elapsed time covers everything this layer has painted so far, and it
                        // is drawn in bold red five units from the left and bottom edges.
                        val time = CPHelper.getInstance().currentTimeMillis - current
                        tg.setColor(colorOf(255u, 0u, 0u))
                        tg.setFont(CPFontFactory.getInstance().createDefaultFont().deriveFontWeight(Weight.BOLD))
                        tg.fillText("$time ms", 5f, hInt - 5f)
                        tg.restore()
                    }
                    // END
                }
            }
        })

        // Same order as in the size listener, run once so the ranges match the canvas before any
        // size change event arrives.
        updateModelDimension()
        updateSize()
    }

    override var model: TreeMapModel<N, Row, Column>?
        get() = super.model
        set(model) {
            // Each labeling factory gets a new Headless before the model is handed to the
            // superclass.
            LabelingFactory.SURROUND.setHeadless(Headless())
            LabelingFactory.COLORED_SURROUND.setHeadless(Headless())

            super.model = model
        }

    override fun repaint(delay: Long) {
        // The delay argument is not used; every request restarts the same timer.
        timer.restart()
    }

    override fun updateSize() {
        // Without a model or a stored dimension the fixed size is 0 by 0, so only the visible
        // canvas size counts.
        val fixedSize = if (model != null && model!!.settings.dimension != null) model!!.settings.dimension!! else Dimension(0, 0)
        val visibleSize = Dimension(component.width.toInt(), component.height.toInt())

        // The ranges span the larger of the fixed and visible sizes, but the extent is the visible
        // size. For example, with a canvas of 800 by 600 and a fixed size of 1000 by 900, w is
        // 1000, h is 900, iw is 800 and ih is 600.
        val w = max(0.0, max(fixedSize.width, visibleSize.width))
        val h = max(0.0, max(fixedSize.height, visibleSize.height))

        val iw = max(0, visibleSize.iwidth)
        val ih = max(0, visibleSize.iheight)

        xRangeModel.setMinMax(0.0, w)
        yRangeModel.setMinMax(0.0, h)
        xRangeModel.setMaximumExtent(iw.toDouble())
        yRangeModel.setMaximumExtent(ih.toDouble())
        xRangeModel.setValue(0.0, xRangeModel.getMaximumExtent())
        // In that example x starts at 0 with an extent of 800, and y starts at 900 minus 600,
        // which is 300, so the visible window sits at the high end of the y range.
        yRangeModel.setValue(h - yRangeModel.getMaximumExtent(), yRangeModel.getMaximumExtent())

        mutableScreenTransform.setScreenSize(iw, ih)
    }

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        // ignore
    }

    override var progressive: Progressive
        get() = super.progressive
        set(value) {
            // ignore
        }

    override fun updateModelDimension() {
        if (model != null && isUpdateModelDimension) {
            // dimensionFixed must be non-null here or this throws; when it is true, the stored
            // dimension is kept.
            if (!model!!.settings.dimensionFixed!!) {
                val d = Dimension(component.width.toInt(), component.height.toInt())
                model!!.settings.dimension = d
            }
        }
    }

    override fun getImage(): CPImage? {
        return null
    }

    override fun getToolTipImage(node: N): CPImage? {
        return null
    }

    override fun getToolTipPreferredLocation(node: N): Point? {
        // Requires a tooltip. The node is swapped in only to compute its location and is then put
        // back, so the shown tooltip keeps its node.
        val toolTip = toolTip!!
        val oldNode = toolTip.node
        toolTip.node = node
        val p = toolTip.preferredLocation
        toolTip.node = oldNode
        return p
    }

    override fun waitUntilReady() {
    }

    override fun getBackground(): Color? {
        return null
    }

    override val size: Dimension
        get() {
            return Dimension(component.width.toInt(), component.height.toInt())
        }

    override fun setSize(dimension: Dimension) {
        // ignore
    }

    inner class NativeComponent(val view: DefaultTreeMapView<N, Row, Column>) {
        private val canvas: CPCanvas

        init {
            canvas = CPCanvas()
        }

        private fun draw() {
        }

        val width: Double
            get() = canvas.width

        val height: Double
            get() = canvas.height

        fun redraw() {
            draw()
        }
    }

    private fun startDragging() {
        // ignore
    }

    private fun stopDragging() {
        // ignore
    }

    override fun addMouseListener(l: MouseListener) {
        component.addMouseListener(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        component.addMouseMotionListener(l)
    }

    override fun addMouseWheelListener(l: MouseWheelListener) {
        component.addMouseWheelListener(l)
    }

    override fun addKeyListener(l: KeyListener) {
        component.addKeyListener(l)
    }

    override fun addContextMenuListener(l: ContextMenuListener) {
        component.addContextMenuListener(l)
    }
}
