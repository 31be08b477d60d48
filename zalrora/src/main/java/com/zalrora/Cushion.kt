/*
 * Models one treemap cell as a quadratic "cushion" surface and shades it by its surface normal
 * against the model's light source. The four coefficients are built per cell, optionally on top of
 * a parent cushion's coefficients. They are then used either to fill a whole raster pixel by pixel
 * or to get one representative colour at the cell's centre. Both shading paths share the same
 * ambient-plus-diffuse formula.
 */
package com.zalrora

import javafx.scene.paint.Color
import org.jallarex.color.colorOf
import org.jallarex.color.uAlpha
import org.jallarex.color.uBlue
import org.jallarex.color.uGreen
import org.jallarex.color.uRed
import org.jallarex.graphics.CPImage

class Cushion {
	/**
	 * Surface coefficients: indices 0 and 1 multiply x² and y², and indices 2 and 3 multiply x and
	 * y. The normal at a pixel comes from the derivatives 2·s0·x + s2 and 2·s1·y + s3.
	 */
	private val _surface = DoubleArray(4)


	/**
	 * Builds a standalone ridge peaking at the middle of [left, right] and [top, bottom]. For
	 * example, lightSourceHeight 0.5, left 0, right 10 and width 10 give dx 0.2, s0 −0.2 and s2 2,
	 * so the slope −0.4x + 2 is zero at x = 5.
	 */
	constructor(
		model: TreeMapModel<*, *, *>,
		left: Int, right: Int,
		width: Int,
		top: Int, bottom: Int,
		height: Int
	) {
		// A non-positive width or height yields a zero coefficient on that axis, so the surface is
		// flat there instead of dividing by zero.
		val factor = 4 * model.settings.lightSourceHeight
		val dx = if (width <= 0) 0.0 else factor / width
		_surface[2] = dx * (right + left)
		_surface[0] = -dx
		val dy = if (height <= 0) 0.0 else factor / height
		_surface[3] = dy * (bottom + top)
		_surface[1] = -dy
	}

	/**
	 * Adds this cell's ridge onto the master's coefficients so nested cells keep their parents'
	 * bumps. With a null master all coefficients stay zero and every normal points straight up. A
	 * non-null master requires a non-null model.
	 */
	constructor(
		master: Cushion?, model: TreeMapModel<*, *, *>?, left: Int, right: Int, width: Int,
		top: Int, bottom: Int, height: Int
	) {
		if (master != null) {
			val factor = 4 * model!!.settings.lightSourceHeight
			val dx = if (width <= 0) 0.0 else factor / width
			_surface[2] = master._surface[2] + dx * (right + left)
			_surface[0] = master._surface[0] - dx
			val dy = if (height <= 0) 0.0 else factor / height
			_surface[3] = master._surface[3] + dy * (bottom + top)
			_surface[1] = master._surface[1] - dy
		}
	}

	/**
	 * Shades every pixel of the cell and writes the result into raster from its origin (0, 0). The
	 * x and y arguments only position the pixels on the surface. A null colour leaves the raster
	 * untouched, and a null model throws.
	 */
	fun fillRaster(model : TreeMapModel<*, *, *>?, color : Color?, x : Int, y : Int, width : Int, height : Int, raster : CPImage) {
		if (color != null) {
			val iymax = y + height
			val ixmax = x + width
			val colR = (color.uRed and 0xffu).toDouble()
			val colG = (color.uGreen and 0xffu).toDouble()
			val colB = (color.uBlue and 0xffu).toDouble()
			val ia = model!!.settings.lightSourceAmbient
			val id = 1 - model.settings.lightSourceAmbient // inverse ambient factor
			val lx = model.normalizedLightSourceX
			val ly = model.normalizedLightSourceY
			val lz = model.normalizedLightSourceZ
			val gradX = 2 * _surface[0]
			val gradY = 2 * _surface[1]
			val offsetX = _surface[2]
			val offsetY = _surface[3]
			// Packed rasters take one ARGB int per pixel, while the other branch writes four
			// separate samples per pixel in red, green, blue, alpha order.
			if (!raster.isOneSamplePerArrayElement) {

				var pointer = 0
				val data = IntArray(width * height) {0}
				for (iy in y until iymax) {
					val ny = -(gradY * (iy + 0.5) + offsetY) // Y component of surface normal. NOTE: iy is y coordinate of pixel
					for (ix in x until ixmax) {
						val nx = -(gradX * (ix + 0.5) + offsetX) // X component of surface normal. NOTE: ix is x coordinate of pixel
						// Cosine between the light vector and the normal (nx, ny, 1), normalised
						// by the normal's length and capped at 1.
						val cosa = Math.min(1.0, (nx * lx + ny * ly + lz) / Math.sqrt(nx * nx + ny * ny + 1))
						// Ambient plus diffuse, clamped to [0, 1]. For example, ambient 0.2 and
						// cosa 0.5 give 0.2 + 0.8·0.5 = 0.6, so a red of 200 becomes 120.
						val pixel = Math.min(1.0, Math.max(0.0, id * cosa + ia))
						val red = (pixel * colR).toInt()
						val green = (pixel * colG).toInt()
						val blue = (pixel * colB).toInt()
						val alpha = (color.uAlpha and 0xffu).toInt()
						// Alpha is copied unshaded from the input colour. Only red, green and blue
						// are scaled by the light intensity.
						data[pointer++] = (alpha shl 24) + (red shl 16) + (green shl 8) + blue
					}
				}
				raster.setPixels(0, 0, width, height, data)
			} else {

				var pointer = 0
				val data = IntArray((width * height) shl 2) {0} // four samples per pixel
				for (iy in y until iymax) {
					val ny = -(gradY * (iy + 0.5) + offsetY) // Y component of surface normal. NOTE: iy is y coordinate of pixel
					for (ix in x until ixmax) {
						val nx = -(gradX * (ix + 0.5) + offsetX) // X component of surface normal. NOTE: ix is x coordinate of pixel
						val cosa = Math.min(1.0, (nx * lx + ny * ly + lz) / Math.sqrt(nx * nx + ny * ny + 1))
						val pixel = Math.min(1.0, Math.max(0.0, id * cosa + ia))
						val red = (pixel * colR).toInt()
						val green = (pixel * colG).toInt()
						val blue = (pixel * colB).toInt()
						val alpha = (color.uAlpha and 0xffu).toInt()
						data[pointer++] = red
						data[pointer++] = green
						data[pointer++] = blue
						data[pointer++] = alpha
					}
				}
				raster.setPixels(0, 0, width, height, data)
			}

		}
	}

	/**
	 * Gives the single shaded colour of the cell's centre pixel using the same formula as
	 * fillRaster. It returns null when colour is null.
	 */
	fun computeColor(
		model: TreeMapModel<*, *, *>,
		color: Color?,
		x: Int,
		y : Int,
		width : Int,
		height : Int
	): Color? {
		if (color != null) {
			val iymax = y + height
			val ixmax = x + width
			val colR = (color.uRed and 0xffu).toDouble()
			val colG = (color.uGreen and 0xffu).toDouble()
			val colB = (color.uBlue and 0xffu).toDouble()
			val ia = model.settings.lightSourceAmbient
			val id = 1 - model.settings.lightSourceAmbient // inverse ambient factor
			val lx = model.normalizedLightSourceX
			val ly = model.normalizedLightSourceY
			val lz = model.normalizedLightSourceZ
			val gradX = 2 * _surface[0]
			val gradY = 2 * _surface[1]
			val offsetX = _surface[2]
			val offsetY = _surface[3]

			// Integer midpoint, for example y 10 and height 5 give iymax 15 and iy 12.
			val iy = (y + iymax) / 2
			val ix = (x + ixmax) / 2

			val ny = -(gradY * (iy + 0.5) + offsetY) // Y component of surface normal. NOTE: iy is y coordinate of pixel
			val nx = -(gradX * (ix + 0.5) + offsetX) // X component of surface normal. NOTE: ix is x coordinate of pixel
			val cosa = Math.min(1.0, (nx * lx + ny * ly + lz) / Math.sqrt(nx * nx + ny * ny + 1))
			val pixel = Math.min(1.0, Math.max(0.0, id * cosa + ia))
			val red = (pixel * colR).toInt()
			val green = (pixel * colG).toInt()
			val blue = (pixel * colB).toInt()
			// Only red, green and blue are passed on, so the input colour's alpha is not carried
			// into the result.
			return colorOf(red, green, blue)
		} else {
			return null
		}
	}


}
