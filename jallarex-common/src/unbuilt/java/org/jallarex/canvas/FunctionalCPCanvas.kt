/*
 * Draws a list of layers on a Compose canvas and turns line scrolls and touch gestures into wheel
 * events for the wheel listeners. A size change stores the new size, tells the canvas listeners
 * and marks every layer dirty. The timer then runs prepare, which hands each dirty layer the size
 * and requests a redraw. A redraw only writes a new value into the frame state; the draw block
 * reads that state, so Compose runs it again and it renders every layer in list order.
 */
package org.jallarex.canvas

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.mouse.MouseScrollUnit
import androidx.compose.ui.input.mouse.mouseScrollFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerMoveFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.macrofocus.common.crossplatform.CPHelper
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.timer.CPTimer
import com.macrofocus.common.timer.CPTimerListener
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.skia.Font
import org.jetbrains.skia.Paint
import org.jetbrains.skia.TextLine
import org.jetbrains.skia.Typeface

/**
 * Writes the frame time into [millis] on every frame, without ever returning.
 */
internal suspend fun CoroutineScope.tickerMillis(millis: MutableState<Long>) {
    while (true) {
        // withFrameMillis suspends until the next frame, so the endless loop advances once per
        // frame rather than spinning.
        withFrameMillis { frame ->
            millis.value = frame
        }
    }
}


/**
 * The layers are rendered in list order and prepared at the canvas size; the listeners hear every
 * size change; showTiming is read on each draw.
 */
class FunctionalCPCanvas(val layers: List<DrawScopeLayer>, private val listeners: List<CanvasListener>, private val showTiming: MutableProperty<Boolean>) {

    /**
     * Layers waiting for prepare; because this is a set, a layer marked several times before the
     * timer fires is prepared once.
     */
    private val dirtyLayers: MutableSet<DrawScopeLayer> = HashSet()
    /**
     * Its listener is the only caller of prepare; the schedulePrepare methods restart it instead
     * of preparing at once.
     */
    protected val timer: CPTimer = CPHelper.getInstance().createTimer("Canvas\$Prepare", 40, true, object : CPTimerListener {
        override fun timerTriggered() {
            prepare()
        }
    })
    private val mouseListeners: MutableList<MouseListener> = mutableListOf()
    private val mouseMotionListeners: MutableList<MouseMotionListener> = mutableListOf()
    private val mouseWheelListeners: MutableList<MouseWheelListener> = mutableListOf()
    private val keyListeners: MutableList<KeyListener> = mutableListOf()
    private val contextMenuListeners: MutableList<ContextMenuListener> = mutableListOf()

    var width = 0
    var height = 0
    var scaleFactor = 1.0

    var physicalWidth = 0
    var physicalHeight = 0

    /**
     * Only changes of this value matter: the draw block reads it, so each new timestamp that
     * redraw writes makes Compose draw again.
     */
    var frame = mutableStateOf(0L)
    private val isShowing = true


    @ExperimentalComposeUiApi
    val nativeComponent = @Composable {
        Canvas(modifier = Modifier
            .fillMaxSize()
            .mouseScrollFilter { event, bounds ->
                when (val delta = event.delta) {
                    is MouseScrollUnit.Line -> {
                        // A line scroll becomes one wheel event at the centre of the canvas, with
                        // six units of rotation per line, e.g. a delta of 1 gives 6.0; other
                        // scroll units are dropped.
                        for (l in mouseWheelListeners) {
                            l.mouseWheelMoved(object : MouseWheelEvent {
                                override val x: Int
                                    get() = bounds.width / 2
                                override val y: Int
                                    get() = bounds.height / 2
                                override val wheelRotation: Double
                                    get() = (delta.value * 6).toDouble()
                            })
                        }
                    }
                    else -> {
                    }
                }
                false
            }
            .pointerMoveFilter(
                onEnter = {
                    for (l in mouseListeners) l.mouseEntered(ComposeMouseEvent(it))
                    true
                }
            )
            .pointerInput(Unit) {
                // Each gesture step becomes a wheel event at the gesture centroid whose rotation
                // is that step's rotation; pan and zoom are not forwarded.
                detectTransformGestures(
                    onGesture = { centroid: Offset, pan: Offset, zoom: Float, rotation: Float ->
                        println("$zoom, $rotation")
                        for (l in mouseWheelListeners) {
                            l.mouseWheelMoved(object : MouseWheelEvent {
                                override val x: Int
                                    get() = centroid.x.toInt()
                                override val y: Int
                                    get() = centroid.y.toInt()
                                override val wheelRotation: Double
                                    get() = rotation.toDouble()
                            })
                        }
                    }
                )
            }
            .onSizeChanged { publishData(it) }
        ) {
            // Timing covers only layer rendering; with showTiming on, the elapsed time is drawn in
            // red at the centre.
            val start = System.currentTimeMillis()

            // Reading the frame state makes this block redraw whenever a new frame is requested
            frame.value

            paintTheCanvas(this)
            if (showTiming.value) {
                val delta = System.currentTimeMillis() - start
                val paint = org.jetbrains.skia.Paint()
                paint.color = 0xFFFF0000.toInt()
                val canvas = drawContext.canvas
                canvas.nativeCanvas.drawTextLine(
                    TextLine.make(
                        abs(delta).toString() + " ms",
                        Font(Typeface.makeDefault())
                    ), center.x, center.y, paint
                )
            }
        }
    }


    /**
     * Marks one layer; its redraw follows when prepare finishes, unlike the no-argument form,
     * which also redraws at once.
     */
    fun schedulePrepare(layer: DrawScopeLayer) {
        dirtyLayers.add(layer)
        if (isShowing) timer.restart()
    }

    /**
     * Redraws first with the layers as they are, then marks every layer for the next prepare.
     */
    fun schedulePrepare() {
        scheduleRender()
        for (layer in layers) {
            dirtyLayers.add(layer)
        }
        if (isShowing) timer.restart()
    }

    /**
     * Copying the size into locals keeps every layer of one pass on the same size even if
     * onSizeChanged runs meanwhile.
     */
    private fun prepare() {
        val width = width
        val height = height
        val dirtyLayers: MutableList<DrawScopeLayer>

        // The set is copied and cleared together under its lock, so a layer marked while the pass
        // runs stays in the set for the next pass.
        synchronized(this.dirtyLayers) {
            dirtyLayers = ArrayList(this.dirtyLayers)
            this.dirtyLayers.clear()
        }

        for (layer in dirtyLayers) {
            layer.prepare(width, height)
        }
        scheduleRender()
    }

    fun scheduleRender() {
        redraw()
    }

    fun isShowing(): Boolean {
        return isShowing
    }

    fun redraw() {
        if (width > 0 && height > 0) {
            // A new timestamp differs from the stored one, so the write counts as a state change
            // and schedules a draw; nothing is requested before the first layout gives a positive
            // size.
            frame.value = System.nanoTime()
        }
    }

    /**
     * Layers later in the list draw over earlier ones.
     */
    internal fun paintTheCanvas(drawScope: DrawScope) {
        for (layer in layers) {
            layer.render(drawScope)
        }
    }

    /**
     * The size is stored before the listeners hear of it and before schedulePrepare, so both see
     * the new value.
     */
    private fun publishData(size: IntSize) {
        width = size.width
        height = size.height
        notifySizeChanged(width, height)

        schedulePrepare()
    }


    protected open fun notifySizeChanged(width: Int, height: Int) {
        for (listener in listeners) {
            listener.sizeChange(width, height)
        }
    }

    /**
     * Adding a listener twice registers it twice; the remove methods drop the first equal entry.
     */
    fun addMouseListener(l: MouseListener) {
        mouseListeners.add(l)
    }

    fun addMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners.add(l)
    }

    fun removeMouseListener(l: MouseListener) {
        mouseListeners.remove(l)
    }

    fun removeMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners.remove(l)
    }

    fun addMouseWheelListener(l: MouseWheelListener) {
        mouseWheelListeners.add(l)
    }

    fun addKeyListener(l: KeyListener) {
        keyListeners.add(l)
    }

    fun addContextMenuListener(l: ContextMenuListener) {
        contextMenuListeners.add(l)
    }

    /**
     * remember keeps one state across recompositions and LaunchedEffect(Unit) starts its loop
     * once, cancelling it when the composable leaves; a caller reading the returned value
     * recomposes on every frame.
     */
    @Composable
    fun tickerMillis(): State<Long> {
        val millis = remember { mutableStateOf(0L) }
        LaunchedEffect(Unit) {
            while (true) {
                withFrameMillis { millis.value = it }
            }
        }
        return millis
    }
}
