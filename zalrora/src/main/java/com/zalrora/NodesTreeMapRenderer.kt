/*
 * Paints tree-map nodes by handing each one to a NodeRenderer, in one or more passes. The public
 * paint checks for cancellation, a model and a current root, then runs either the single pass
 * chosen at construction or every pass in order. The private paint walks nodes in the order the
 * renderer supplies and skips the root, nodes the renderer declines, hidden depths and nodes
 * outside the clip. If any painted node reports it is incomplete, the view is asked to repaint.
 */
package com.zalrora

import com.macrofocus.common.command.Future
import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

class NodesTreeMapRenderer<N, Row, Column> @JvmOverloads constructor(private val _nodeRenderer: NodeRenderer<N, Row, Column>, private val _selectedPass: Int = -1) : TreeMapRenderer<N, Row, Column> {
    override fun paint(g2: TGraphics, view: TreeMapView<N, Row, Column>, progress: Future<*>?) {
        if (progress == null || !progress.isCancelled) {
            val model = view.model
            if (model != null) {
                val root = model.currentRoot
                if (root != null && _nodeRenderer.isEnabled(view)) {
                    val passes = _nodeRenderer.getPasses(model)
                    // A negative _selectedPass, such as the default -1, means all passes; a
                    // selected pass at or beyond the pass count paints nothing.
                    if (_selectedPass >= 0) {
                        if (_selectedPass < passes) {
                            paint(g2, view, model, root, _selectedPass, passes, progress)
                        }
                    } else {
                        for (pass in 0 until passes) {
                            paint(g2, view, model, root, pass, passes, progress)
                        }
                    }
                }
            }
        }
    }

    private fun paint(g2: TGraphics, view: TreeMapView<N, Row, Column>, model: TreeMapModel<N, Row, Column>, root: N, pass: Int, passes: Int, progress: Future<*>?) {
        var completed = true
        val screenBounds: Shape = Rectangle2D.Double(0.0, 0.0, view.screenTransform.x.screenSize.toDouble(), view.screenTransform.y.screenSize.toDouble())
        g2.softClip(screenBounds)
        for (node in _nodeRenderer.getOrder(view, root, pass)) {
            // A cancelled pass returns at once and skips the repaint request below.
            if (progress != null && progress.isCancelled) {
                return
            }
            if (!model.isRoot(node) && _nodeRenderer.shouldPaint(view, node)) {
                // Depth is relative to the current root: a node at level 3 under a root at level 1
                // has depth 2.
                val depth = model.getLevel(node) - model.getLevel(root)
                if (model.settings.depth!!.display(depth)) {
                    val shape = view.worldToScreen(node)
                    if (shape == null) continue

                    val bounds = shape.bounds
                    val hitsClip = g2.hitClip(bounds)
                    if (hitsClip) {
                        // The non-short-circuit and still calls paintNode for every later node
                        // after one returns false.
                        completed = completed and _nodeRenderer.paintNode(g2, view, node, pass, passes, bounds, shape)
                    }
                }
            }
        }
        if (!completed) {
            view.repaint()
        }
    }

    companion object {
        private const val SOFT_CLIPPING = true
    }
}
