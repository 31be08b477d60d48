/*
 * Declares an image with pixel dimensions, region-wise pixel writes, load state, flushing and its
 * native object.
 */
package org.jallarex.graphics

interface Image {

    val width: Int

    val height: Int

    fun setPixels(x: Int, y: Int, w: Int, h: Int, pixels: IntArray?)

    val isOneSamplePerArrayElement: Boolean

    val isLoaded: Boolean

    fun flush()

    val nativeImage: Any
}
