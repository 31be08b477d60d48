/*
 * Fills fully transparent pixels that touch drawn ones with a half-transparent average of those
 * neighbours, which softens the stepped edges of an image. filter passes the source's whole width
 * by height block through getRGB into an int array. convolveHV then writes one output value per
 * input pixel into a second array, and setRGB stores that array into the destination. When no
 * destination is given, one is created with the source's colour model and size. The kernel built
 * by the no-argument constructor weights only the four side neighbours. The geometry methods
 * report an unchanged size and position because the op never moves pixels.
 */
package org.jallarex.canvas

import java.awt.Rectangle
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.awt.image.Kernel

/**
 * kernel must be non-null by the time filter runs, because convolveHV dereferences it with !!;
 * transparency becomes the alpha, clamped to 0..255, of every pixel the op fills.
 */
class AntiAliasingBufferedImageOp private constructor(var kernel: Kernel?,
                                  private val transparency: Int): AbstractBufferedImageOp() {
    private val alpha = true
    /**
     * Chooses how neighbours outside the image are found: CLAMP_EDGES reuses the current row or
     * column, WRAP_EDGES takes them from the opposite side, and any other value skips them.
     */
    var edgeAction: Int = CLAMP_EDGES

    /**
     * Factor 1 and diagonal 0 give the cross kernel 0 1 0 / 1 0 1 / 0 1 0, so the four side
     * neighbours count equally and corners are ignored; 0x7f gives filled pixels an alpha of 127.
     */
    constructor(): this(1f, 0f, 0x7f)

    private constructor(factor: Float, diagonal: Float, tranparency: Int):
            this(floatArrayOf(diagonal, factor, diagonal,
                              factor,         0.0f, factor,
                              diagonal, factor, diagonal), tranparency)

    private constructor(matrix: FloatArray, transparency: Int): this(Kernel(3, 3, matrix), transparency)

    override fun filter(src: BufferedImage, dst: BufferedImage?): BufferedImage {
        var dst = dst
        val width = src.width
        val height = src.height
        if (dst == null) {
            val dstCM = src.colorModel
            dst = createCompatibleDestImage(src, dstCM)
        }
        // Separate input and output arrays make each result depend only on the original pixels, so
        // a pixel filled a moment ago never counts as a neighbour of the next one.
        val inPixels = IntArray(width * height)
        val outPixels = IntArray(width * height)
        getRGB(src, 0, 0, width, height, inPixels)
        convolve(kernel, inPixels, outPixels, width, height, alpha, edgeAction, transparency)
        // A supplied dst must be at least as large as src, since the whole width by height block
        // is written into it.
        setRGB(dst, 0, 0, width, height, outPixels)
        return dst
    }

    override fun createCompatibleDestImage(src: BufferedImage, dstCM: ColorModel): BufferedImage {
        return BufferedImage(dstCM, dstCM.createCompatibleWritableRaster(src.width, src.height), dstCM.isAlphaPremultiplied, null)
    }

    override fun getBounds2D(src: BufferedImage): Rectangle2D =
        Rectangle(0, 0, src.width, src.height)

    override fun getPoint2D(srcPt: Point2D, dstPt: Point2D): Point2D =
        dstPt.also { it.setLocation(srcPt.x, srcPt.y) }

    override fun toString(): String = "AntiAliasing..."

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any = super.clone()

    companion object {
        // Keeps a rounded channel within a byte's range before it is shifted into the packed
        // pixel.
        private fun clamp(c: Int): Int = if (c < 0) 0 else if (c > 255) 255 else c

        /** Convolves the pixels with the kernel. */
        private fun convolve(kernel: Kernel?, inPixels: IntArray, outPixels: IntArray, width: Int, height: Int, alpha: Boolean, edgeAction: Int, transparency: Int) {
            convolveHV(kernel, inPixels, outPixels, width, height, alpha, edgeAction, transparency)
        }

        /**
         * Gives each fully transparent pixel the kernel-weighted colour of its non-transparent
         * neighbours, divided by their count, when there are at least two of them.
         */
        private fun convolveHV(kernel: Kernel?, inPixels: IntArray, outPixels: IntArray, width: Int, height: Int, alpha: Boolean, edgeAction: Int, transparency: Int) {
            var index = 0
            val matrix = kernel!!.getKernelData(null)
            val rows = kernel.height
            val cols = kernel.width
            val rows2 = rows / 2
            val cols2 = cols / 2

            for (y in 0 until height) {
                for (x in 0 until width) {
                    val pixel = inPixels[x+y*width]
                    // With a 3×3 kernel rows2 and cols2 are 1, so only the last column and last
                    // row are copied unchanged; the first row and column instead go through
                    // edgeAction.
                    if (x >= width - cols2 || y >= height - rows2) {
                        outPixels[index++] = pixel
                        continue
                    }
                    val ta = (pixel shr 24) and 0xFF
                    if (ta != 0) {
                        // non-transparent pixels are kept
                        outPixels[index++] = pixel
                        continue
                    }
                    var r = 0f
                    var g = 0f
                    var b = 0f
                    var a = 0f
                    var count = 0
                    for (row in -rows2..rows2) {
                        var ioffset: Int
                        val iy = y+row
                        ioffset = if (0 <= iy && iy < height) {
                            iy*width
                        } else when (edgeAction) {
                            // Clamping reads the current row in place of a missing row above or
                            // below.
                            CLAMP_EDGES -> y*width
                            WRAP_EDGES -> ((iy+height) % height)*width
                            else /*case ZERO_EDGES*/ -> continue
                        }
                        // moffset points at the kernel's centre column in the current row, so
                        // adding col in -cols2..cols2 covers the whole row; for row -1 of a 3×3
                        // kernel it is 1.
                        val moffset = cols*(row+rows2)+cols2
                        for (col in -cols2..cols2) {
                            val f = matrix[moffset + col]
                            if (f != 0f) {
                                val ix = if (0 <= x + col && x + col < width) {
                                    x+col
                                } else {
                                    if (edgeAction == CLAMP_EDGES) {
                                        x
                                    } else if (edgeAction == WRAP_EDGES) {
                                        (x+col+width) % width
                                    } else continue
                                }
                                val rgb = inPixels[ioffset+ix]
                                val rta = (rgb shr 24) and 0xFF
                                // Only non-transparent neighbours with a non-zero weight add to
                                // the sums and to count.
                                if (rta != 0) {
                                    count++
                                    a += (f * transparency)
                                    r += (f * ((rgb shr 16) and 0xFF))
                                    g += (f * ((rgb shr 8) and 0xFF))
                                    b += (f * (rgb and 0xFF))
                                }
                            }
                        }
                    }
                    // With the default kernel, a transparent pixel whose left neighbour is
                    // (255,0,0) and upper neighbour is (0,0,255) has count 2, so r = b = 127.5,
                    // which the +0.5 truncation rounds to 128, with alpha 127; a pixel with only
                    // one drawn neighbour stays transparent.
                    if (count >= 2) {
                        // Whatever was summed into a is replaced, so every filled pixel gets
                        // exactly the configured transparency.
                        a = transparency.toFloat()
                        r /= count.toFloat()
                        g /= count.toFloat()
                        b /= count.toFloat()
                        val ia = if (alpha) clamp((a + 0.5).toInt()) else 0xFF
                        val ir = clamp((r + 0.5).toInt())
                        val ig = clamp((g + 0.5).toInt())
                        val ib = clamp((b + 0.5).toInt())
                        outPixels[index++] = (ia shl 24) or (ir shl 16) or (ig shl 8) or ib
                    } else {
                        outPixels[index++] = pixel
                    }
                }
            }
        }

        // Only ZERO_EDGES is visible outside the class; any edgeAction other than 1 or 2 behaves
        // like it.
        var ZERO_EDGES = 0
        private const val CLAMP_EDGES = 1
        private const val WRAP_EDGES = 2
    }
}
