/*
 * Maps world coordinates to screen pixels, scaling each axis by screen size over world range and
 * flipping y unless the y model reports inverted world coordinates.
 */
package org.jallarex.geom

import com.macrofocus.common.transform.OneDScreenTransform

object ScreenTransformHelper {

    fun worldToScreen(xModel: OneDScreenTransform, yModel: OneDScreenTransform): AffineTransform {
        if (yModel.isWorldCoordinatesInverted) {
            val xs: Double = xModel.screenSize / (xModel.worldRange)
            val ys: Double = yModel.screenSize / (yModel.worldRange)
            val at = AffineTransform()
            at.setToScale(xs, ys)
            at.translate(-xModel.worldMin, -yModel.worldMin)
            return at
        } else {
            val xs: Double = xModel.screenSize / (xModel.worldRange)
            val ys: Double = yModel.screenSize / (yModel.worldRange)
            val tx: Double = -xModel.worldMin * xs
            val ty: Double = yModel.worldMin * ys + yModel.screenSize

            // Example: y worldMin 0, range 10, screen 100 maps world y 0 to 100 and 10 to 0.
            return AffineTransform(xs, 0.0, 0.0, -ys, tx, ty)
        }
    }
}
