package org.jallarex.geom

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * A 2D affine transform, mapping (x, y) to (m00 x + m01 y + m02, m10 x + m11 y + m12), with the
 * constructor taking its entries in the order of `java.awt.geom.AffineTransform`.
 */
class AffineTransform(
    var m00: Double = 1.0,
    var m10: Double = 0.0,
    var m01: Double = 0.0,
    var m11: Double = 1.0,
    var m02: Double = 0.0,
    var m12: Double = 0.0
) {
    val scaleY: Double get() = m11

    /**
     * The kind of transform as a bit mask of the TYPE_ constants: the rotation and general bits
     * (0x38) are set only when the axes do not stay parallel to themselves.
     */
    val type: Int
        get() {
            var t = TYPE_IDENTITY
            if (m02 != 0.0 || m12 != 0.0) t = t or TYPE_TRANSLATION
            if (m01 == 0.0 && m10 == 0.0) {
                // Scale is compared by absolute value, so m00=-2, m11=2 counts as uniform and also
                // sets FLIP.
                if (m00 != 1.0 || m11 != 1.0) t = t or if (abs(m00) == abs(m11)) TYPE_UNIFORM_SCALE else TYPE_GENERAL_SCALE
                if (m00 * m11 < 0.0) t = t or TYPE_FLIP
            } else if (m00 == 0.0 && m11 == 0.0) {
                t = t or TYPE_QUADRANT_ROTATION
                if (abs(m01) != 1.0 || abs(m10) != 1.0) t = t or if (abs(m01) == abs(m10)) TYPE_UNIFORM_SCALE else TYPE_GENERAL_SCALE
            } else if (m00 * m01 + m10 * m11 == 0.0) {
                t = t or TYPE_GENERAL_ROTATION
            } else {
                t = t or TYPE_GENERAL_TRANSFORM
            }
            return t
        }

    /**
     * Replaces the whole matrix, dropping any rotation or translation, instead of concatenating.
     */
    fun setToScale(sx: Double, sy: Double) {
        m00 = sx
        m10 = 0.0
        m01 = 0.0
        m11 = sy
        m02 = 0.0
        m12 = 0.0
    }

    /**
     * Concatenates a translation, applied before this transform.
     */
    fun translate(tx: Double, ty: Double) {
        // (tx, ty) is mapped through the current matrix first: after a scale of 2, translate(1, 0)
        // adds 2 to m02.
        m02 += tx * m00 + ty * m01
        m12 += tx * m10 + ty * m11
    }

    /**
     * Concatenates a rotation by [theta] radians, applied before this transform.
     */
    fun rotate(theta: Double) {
        val c = cos(theta)
        val s = sin(theta)
        // The old m00 and m10 are kept here, because the new m01 and m11 are computed after
        // this.m00 and this.m10 are overwritten.
        val m00 = this.m00
        val m10 = this.m10
        this.m00 = m00 * c + m01 * s
        this.m10 = m10 * c + m11 * s
        m01 = -m00 * s + m01 * c
        m11 = -m10 * s + m11 * c
    }

    /**
     * Maps [numPts] points stored as x, y pairs from [src] into [dst]; the arrays may be the same.
     */
    fun transform(src: DoubleArray, srcOff: Int, dst: DoubleArray, dstOff: Int, numPts: Int) {
        // Both coordinates of a point are read before either is written, so an in-place call with
        // equal offsets works.
        for (i in 0 until numPts) {
            val x = src[srcOff + 2 * i]
            val y = src[srcOff + 2 * i + 1]
            dst[dstOff + 2 * i] = m00 * x + m01 * y + m02
            dst[dstOff + 2 * i + 1] = m10 * x + m11 * y + m12
        }
    }

    /**
     * The outline of [shape] mapped through this transform, as a path.
     */
    fun createTransformedShape(shape: Shape?): Shape? {
        if (shape == null) return null
        return Path2D.Double(shape.getPathIterator(this))
    }

    companion object {
        const val TYPE_IDENTITY = 0
        const val TYPE_TRANSLATION = 1
        const val TYPE_UNIFORM_SCALE = 2
        const val TYPE_GENERAL_SCALE = 4
        const val TYPE_QUADRANT_ROTATION = 8
        const val TYPE_GENERAL_ROTATION = 16
        const val TYPE_GENERAL_TRANSFORM = 32
        const val TYPE_FLIP = 64

        fun getTranslateInstance(tx: Double, ty: Double) = AffineTransform(m02 = tx, m12 = ty)

        fun getScaleInstance(sx: Double, sy: Double) = AffineTransform(m00 = sx, m11 = sy)

        /**
         * Rotation by [theta] radians; with y pointing down, positive angles turn clockwise.
         */
        fun getRotateInstance(theta: Double): AffineTransform {
            val c = cos(theta)
            val s = sin(theta)
            // The arguments are in m00, m10, m01, m11 order, so the matrix is [c -s; s c].
            return AffineTransform(c, s, -s, c, 0.0, 0.0)
        }
    }
}
