/*
 * Draws a drawing onto an offscreen JavaFX canvas and copies the result into a WritableImage,
 * which render paints. The constructors choose what styles the drawing: a palette from which a
 * global alpha is derived, a fixed colour with an optional alpha, or neither. prepare resizes,
 * styles the canvas's graphics context, draws, and then snapshots the canvas on the JavaFX thread,
 * waiting for that to finish. Call prepare before render, because render draws screenImage, which
 * is null until a positive size is set.
 */
package org.jallarex.canvas

import java.util.concurrent.CountDownLatch

import javafx.application.Platform
import javafx.scene.SnapshotParameters
import javafx.scene.canvas.Canvas
import javafx.scene.canvas.GraphicsContext
import javafx.scene.image.WritableImage
import javafx.scene.paint.Color

import org.jallarex.geom.Rectangle
import org.jallarex.graphics.IDrawing

class BufferedJavaFXLayer : JavaFXLayer {

    private val iDrawing: IDrawing
    private val antialiasing: Boolean

    private var paletteProvider: PaletteProvider? = null
    private var alpha: Double? = null
    private var color: Color? = null

    private var width = 0
    private var height = 0

    private var canvas: Canvas? = null
    private var screenImage: WritableImage? = null

    constructor(iDrawing: IDrawing, antialiasing: Boolean, paletteProvider: PaletteProvider?) {
        this.iDrawing = iDrawing
        this.antialiasing = antialiasing
        this.paletteProvider = paletteProvider
    }

    constructor(iDrawing: IDrawing, antialiasing: Boolean) {
        this.iDrawing = iDrawing
        this.antialiasing = antialiasing
    }

    constructor(iDrawing: IDrawing, antialiasing: Boolean, color: Color, alpha: Double?) {
        this.iDrawing = iDrawing
        this.antialiasing = antialiasing
        this.color = color
        this.alpha = alpha
    }

    override fun prepare(width: Int, height: Int) {
        resize(width, height)
        if (iDrawing.isActive && canvas != null) {
            val canvas = canvas!!
            // A canvas keeps the same graphics context, so alpha, stroke and fill carry over
            // between prepares until resize creates a new canvas.
            val g2 = canvas.graphicsContext2D.apply {
                if (antialiasing) {
                    // antialiasing is not applied yet
                }
                paletteProvider?.let {
                    // The red values at the two ends of the palette are scaled by 1/255 and
                    // compared.
                    val start = it.palette.getColor(0.0)
                    val end = it.palette.getColor(1.0)
                    val s = start.red.toFloat() / 255F
                    val e = end.red.toFloat() / 255F
                    // With start red 51 and end red 204, s = 0.2 and e = 0.8, so alpha = 0.25.
                    // With the ends swapped, the else branch gives (1 − 0.8) / (1 − 0.2) = 0.25.
                    if (e > s) {
                        if (alpha == null) {
                            val alpha = s / e // best minimum of 0.0 -> min/max of 255
                            setGlobalAlpha(alpha.toDouble())
                        }
                    } else {
                        if (alpha == null) {
                            val alpha = (1.0f - s) / (1.0f - e) // best minimum of 1.0 -> min/max of 0
                            setGlobalAlpha(alpha.toDouble())
                        }
                    }
                }
                color?.let {
                    stroke = it
                    fill = it
                }
                // An explicit alpha is applied last, so it overrides the one derived from the
                // palette.
                alpha?.let {
                    setGlobalAlpha(it);
                }
            }

            iDrawing.draw(JavaFXIGraphics(g2), null, this.width.toDouble(), this.height.toDouble(), Rectangle(0, 0, this.width, this.height))

            // The snapshot runs on the JavaFX thread, and prepare blocks until it finishes unless
            // it is interrupted.
            copySrcIntoDstAt(canvas, screenImage)
        }
    }

    fun resize(width: Int, height: Int) {
        // Keeping the size only clears the existing canvas. A new size replaces both the canvas
        // and the image.
        if (this.width == width && this.height == height || width <= 0 || height <= 0) {
            clear()
        } else {
            canvas = Canvas(width.toDouble(), height.toDouble())
            screenImage = WritableImage(width, height)
            this.width = width
            this.height = height
        }
    }

    fun clear() {
        // Only the canvas is cleared to transparent. screenImage keeps its last snapshot until the
        // next prepare copies into it.
        if (iDrawing.isActive && canvas != null) {
            val canvas = canvas!!
            val g2 = canvas.graphicsContext2D
            val width = canvas.width
            g2.clearRect(0.0, 0.0, width, canvas.height)
        }
    }

    override fun render(g: GraphicsContext?) {
        g!!.drawImage(screenImage, 0.0, 0.0)
    }

    companion object {
        private fun copySrcIntoDstAt(src: Canvas, dst: WritableImage?) {
            // The default snapshot fill is white, so a transparent fill keeps undrawn areas
            // see-through in the layered output.
            runAndWait { src.snapshot(SnapshotParameters().apply { fill = Color.TRANSPARENT }, dst) }
        }

        /**
         * Node.snapshot must run on the JavaFX application thread. This helper either runs the
         * action directly or hands it to that thread and waits.
         */
        fun runAndWait(action: Runnable?) {
            if (action == null) {
                throw NullPointerException("action")
            }

            // run synchronously on JavaFX thread
            if (Platform.isFxApplicationThread()) {
                action.run()
                return
            }

            // queue on JavaFX thread and wait for completion
            val doneLatch = CountDownLatch(1)
            Platform.runLater {
                try {
                    action.run()
                } finally {
                    // countDown sits in finally so the waiting caller is released even when the
                    // action throws on the JavaFX thread.
                    doneLatch.countDown()
                }
            }

            try {
                // An interrupt ends the wait early, possibly before the action has run; the
                // interrupt status is restored for the caller.
                doneLatch.await()
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }


    }
}
