/*
 * Paints treemap nodes with cushion shading in two passes and reports through the returned flag
 * whether the drawing calls completed. Pass 0 paints each node's face with a cushion image from
 * the model, or falls back to a flat colour for text, small or image-less shapes. Filtered nodes
 * are painted with the view background. Pass 1 paints unfiltered rectangles as raised blocks, with
 * a cushioned top face and two darkened side faces joining it to the original shape. paintCushion
 * centralises image drawing and the bilinear-interpolation toggle.
 */
package com.zalrora

import com.zalrora.crossplatform.TGraphics
import javafx.scene.paint.Color
import javafx.scene.text.Font
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape
import org.jallarex.graphics.CPImage

class CushionRendering : AbstractRendering() {
	/**
	 * Fixed at false, so the outline strokes in pass 1 are never drawn.
	 */
	private val drawBorder : Boolean = false


	/**
	 * Passes other than 0 and 1 paint nothing and return true.
	 */
	override fun <N, Row, Column> paintNode( g : TGraphics, view : TreeMapView<N, Row, Column>, node : N, pass : Int, bounds : Rectangle, shape : Shape) : Boolean {
		var completed: Boolean = true
		val model: TreeMapModel<N, Row, Column> = checkNotNull(view.model)
		when (pass) {
			0 -> {
				run {
					// Nodes hidden by either the filter or the search are blanked with the view
					// background. Without a background colour nothing is drawn.
					if (model.filter.isFiltered(node) || model.search.isFiltered(node)) {
						val color: Color? = view.getBackground()
						if (color != null) {
							g.setFill(color)
							g.fill(shape)
						}
					} else {
						// Text shapes never get a cushion image. They use the cushion colour, else
						// the node colour, and are either filled as an outline or drawn as text
						// whose baseline sits on the shape's bottom edge.
						if (shape is TextShape) {
							var color: Color? = model.getCushionColor(node)
							if (color == null) {
								color = model.getColor(node)
							}
							if (color != null) {
								g.setFill(color)
								if (shape.isTextOutline) {
									g.fill(shape)
								} else {
									val font: Font = checkNotNull(shape.font)
									g.setFont(font)
									val bounds2D = shape.bounds2D
									g.fillText(shape.text, bounds2D.x.toFloat(), bounds2D.maxY.toFloat())
								}
							}
						} else {
							// Rectangles need more than 4 pixels each way for a cushion image, and
							// other shapes need more than 6.
							var cushionEnabled = (shape is Rectangle2D) && (bounds.width > 4) && (bounds.height > 4)
							if (shape !is Rectangle2D) {
								cushionEnabled = bounds.width > 6 && bounds.height > 6
							}
							val image = if (cushionEnabled) {
								// A failure while building the cushion image is printed and
								// treated as no image, so the node still gets the flat-colour
								// fallback.
								try {
									model.getCushionImage(node)
								} catch (e: Throwable) {
									e.printStackTrace()
									null
								}
							} else {
								null
							}
							if (image != null) {
								completed = paintCushion(g, view, image, bounds, shape)
							} else {
								var color: Color? = model.getCushionColor(node)
								if (color == null) {
									color = model.getColor(node)
								}
								if (color != null) {
									g.setFill(color)
									g.fill(shape)
								}
							}
						}
					}
				}
			}
			// Extrusion pass, applied only to unfiltered rectangles. The top face comes from
			// getRenderedShape, and shape stays as the bottom footprint.
			1 -> {
				run {
					if (shape is Rectangle2D && !model.filter.isFiltered(node) && !model.search.isFiltered(node)) {
						// The cast assumes getRenderedShape returns a Rectangle2D for a
						// rectangular input.
						val top: Rectangle2D = getRenderedShape(view, model, node, shape) as Rectangle2D
						val bottom = shape
						val cushionEnabled = (bounds.width > 4) && (bounds.height > 4)
						val image = if (cushionEnabled) {
							try {
								model.getCushionImage(node)
							} catch (e: Throwable) {
								e.printStackTrace()
								null
							}
						} else {
							null
						}
						if (image != null) {
							// The cushion is stretched to the top face's bounds, truncated to
							// ints, rather than to the original bounds.
							val b = top.bounds2D
							completed = paintCushion(
								g,
								view,
								image,
								Rectangle(
									b.x.toInt(), b.y.toInt(),
									b.width.toInt(), b.height.toInt()
								),
								top
							)
						} else {
							g.setFill(model.getCushionColor(node) ?: model.getColor(node))
							g.fill(shape)
						}
						// The cushion colour stands in for a node with no colour of its own.
						val color = checkNotNull(model.getColor(node) ?: model.getCushionColor(node))
						// The first polygon is the lower side face joining the top face's bottom
						// edge to the footprint's bottom edge. The second polygon is the right
						// side face. Both use the same darker colour.
						val g2 = g.getIGraphics()
						g2.beginPath()
						g2.moveTo(top.minX, top.maxY)
						g2.lineTo(bottom.x, bottom.maxY)
						g2.lineTo(bottom.maxX, bottom.maxY)
						g2.lineTo(top.maxX, top.maxY)
						g2.closePath()
						g2.color = color.darker()
						g2.fill()
						g2.beginPath()
						g2.moveTo(top.maxX, top.maxY)
						g2.lineTo(bottom.maxX, bottom.maxY)
						g2.lineTo(bottom.maxX, bottom.minY)
						g2.lineTo(top.maxX, top.minY)
						g2.closePath()
						g2.color = color.darker()
						g2.fill()
						// These strokes trace the top face and the three visible edges that
						// connect it to the footprint.
						if (drawBorder) {
							g.setStroke(g.getColorFactory().darkGray)
							g.strokeRect(top.x, top.y, top.width, top.height)
							g.strokeLine(
								top.minX.toInt(),
								top.maxY.toInt(),
								bottom.x.toInt(),
								bottom.maxY.toInt()
							)
							g.strokeLine(
								top.maxX.toInt(),
								top.maxY.toInt(),
								bottom.maxX.toInt(),
								bottom.maxY.toInt()
							)
							g.strokeLine(
								top.maxX.toInt(),
								top.minY.toInt(),
								bottom.maxX.toInt(),
								bottom.minY.toInt()
							)
						}
					}
				}
			}
		}
		return completed
	}

	/**
	 * Draws the cushion image stretched to bounds and returns the drawing call's completion flag.
	 * Non-rectangular shapes are clipped to the shape, with the clip size capped at the view size.
	 */
	private fun <N, Row, Column> paintCushion(
		g: TGraphics,
		view: TreeMapView<N, Row, Column>,
		image: CPImage,
		bounds: Rectangle,
		shape: Shape
	): Boolean {
		var completed: Boolean = true
		if (shape is Rectangle2D) {
			// Bilinear interpolation is switched on only when the image must be enlarged on either
			// axis. The previous setting is restored afterwards.
			if (bounds.width > image.width || bounds.height > image.height) {
				val bilinear: Boolean = g.isInterpolationBilinear()
				g.setInterpolationBilinear(true)
				completed = g.drawImageStretch(image, bounds.ix, bounds.iy, bounds.iwidth, bounds.iheight)
				g.setInterpolationBilinear(bilinear)
			} else {
				completed = g.drawImageStretch(image, bounds.ix, bounds.iy, bounds.iwidth, bounds.iheight)
			}
		} else {
			val width = Math.min(bounds.iwidth, view.size.iwidth)
			val height = Math.min(bounds.iheight, view.size.iheight)
			if (bounds.width > image.width || bounds.height > image.height) {
				val bilinear: Boolean = g.isInterpolationBilinear()
				g.setInterpolationBilinear(true)
				completed = g.drawClippedImage(
					image,
					bounds.ix,
					bounds.iy,
					bounds.iwidth,
					bounds.iheight,
					width,
					height,
					bounds,
					shape
				)
				g.setInterpolationBilinear(bilinear)
			} else {
				completed = g.drawClippedImage(
					image,
					bounds.ix,
					bounds.iy,
					bounds.iwidth,
					bounds.iheight,
					width,
					height,
					bounds,
					shape
				)
			}
		}
		return completed
	}

	/**
	 * Left empty, so this rendering draws no node borders.
	 */
	override fun <N, Row, Column> paintBorder( g2 : TGraphics, view : TreeMapView<N, Row, Column>, node : N, pass : Int, bounds : Rectangle, shape : Shape) {
	}

	override fun toString(): String {
		return "Cushion"
	}
}
