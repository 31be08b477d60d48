package com.zalrora

import com.zalrora.crossplatform.TreeMapCanvas
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javafx.application.Platform
import javafx.event.Event
import javafx.event.EventType
import javafx.scene.Scene
import javafx.scene.canvas.Canvas
import javafx.scene.image.Image
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane
import javafx.stage.Stage
import javax.swing.table.DefaultTableModel
import org.jallarex.canvas.CPCanvas
import org.jallarex.component.CPComponent
import org.molap.swing.TableModelDataFrame

/**
 * Starts JavaFX once for all tests and runs blocks on its thread.
 */
object Fx {
    /**
     * `Platform.startup` may run only once per JVM; initialising the object runs it once for all
     * tests.
     */
    init {
        Platform.startup {}
        // Closing a test's window must not end JavaFX for the next test.
        Platform.setImplicitExit(false)
    }

    fun <T> run(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater {
            try {
                result.complete(block())
            } catch (t: Throwable) {
                result.completeExceptionally(t)
            }
        }
        // A failure of the block comes back wrapped in an ExecutionException. Taking over ten
        // seconds raises a TimeoutException, and this happens whenever `run` is called from the
        // JavaFX thread itself.
        return result.get(10, TimeUnit.SECONDS)
    }

    /**
     * Waits, off the JavaFX thread, until the condition holds on it.
     */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each check is a separate hop, so the JavaFX thread is free between checks to do the
        // layout.
        while (!run(condition)) {
            // `check` throws IllegalStateException once the ten seconds have passed.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

/**
 * A data frame over rows of the given columns, typed as the program types its table.
 */
fun table(names: Array<String>, types: Array<Class<*>>, vararg rows: Array<Any>) =
    TableModelDataFrame(object : DefaultTableModel(rows, names) {
        // DefaultTableModel reports Object for every column. `types` must have one entry per name.
        override fun getColumnClass(columnIndex: Int): Class<*> = types[columnIndex]
    })

/**
 * The program's table.
 */
fun startTable() = table(
    arrayOf("Name", "Value", "Strength"), arrayOf(String::class.java, Int::class.java, Double::class.java),
    arrayOf("Hello", 12, 3.0), arrayOf("from", 11, 4.0), arrayOf("the", 9, 5.0), arrayOf("TreeMap", 8, 6.0), arrayOf("World!", 7, 7.0)
)

/**
 * Three groups of three rows; the model groups by "Group" by itself.
 */
fun groupedTable() = table(
    arrayOf("Name", "Group", "Value"), arrayOf(String::class.java, String::class.java, Int::class.java),
    arrayOf("a1", "A", 5), arrayOf("a2", "A", 3), arrayOf("a3", "A", 2), arrayOf("b1", "B", 4), arrayOf("b2", "B", 4),
    arrayOf("b3", "B", 1), arrayOf("c1", "C", 6), arrayOf("c2", "C", 2), arrayOf("c3", "C", 1)
)

/**
 * Runs the program's start on a new stage and returns the canvas of the tree map in the scene that
 * start builds, which holds the view. Runs on the JavaFX thread.
 */
fun showStart(): TreeMapCanvas<AbstractTreeMapNode<Int, String>, Int, String> {
    val stage = Stage()
    JavaFXTreeMap().start(stage)
    // `single()` throws if the start builds its scene in any other shape.
    val pane = (stage.scene.root as StackPane).children.single() as StackPane
    val canvas = pane.children.single { it is CPCanvas.CanvasComponent }
    // The canvas node is an inner object of the component that shows the view.
    @Suppress("UNCHECKED_CAST")
    return canvas.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(canvas)
        as TreeMapCanvas<AbstractTreeMapNode<Int, String>, Int, String>
}

fun <T : AbstractTreeMap<*, *>> show(treeMap: T): T {
    val stage = Stage()
    stage.scene = Scene(StackPane(treeMap.component.nativeComponent), 300.0, 250.0)
    stage.show()
    return treeMap
}

fun close(component: CPComponent) = Fx.run { component.nativeComponent.scene.window.hide() }

/**
 * Waits until the model has grouped, laid out and coloured its rows.
 */
fun awaitLayout(model: TreeMapModel<AbstractTreeMapNode<Int, String>, Int, String>) =
    Fx.await { model.root?.shape != null && !model.isDirty() && model.workerFuture?.isDone != false }

/**
 * Snapshots the tree map until the drawing passes the test, for at most five seconds.
 */
fun snapshot(component: CPComponent, drawn: (Image) -> Boolean): Image {
    var image = Fx.run { component.nativeComponent.snapshot(null, null) }
    // This takes up to 50 more tries 100 ms apart. The last image is returned even if it never
    // passes, so callers assert again.
    for (i in 0 until 50) {
        if (drawn(image)) break
        Thread.sleep(100)
        image = Fx.run { component.nativeComponent.snapshot(null, null) }
    }
    return image
}

fun Canvas.mouse(type: EventType<MouseEvent>, x: Double, y: Double, button: MouseButton = MouseButton.PRIMARY,
                 clicks: Int = 1, control: Boolean = false, alt: Boolean = false) {
    // The button down flag is set only for the pressed button; the secondary button is never down.
    // The scene and screen positions equal the local ones.
    Event.fireEvent(this, MouseEvent(type, x, y, x, y, button, clicks, false, control, alt, false,
        button == MouseButton.PRIMARY, button == MouseButton.MIDDLE, false, false, false, false, null))
}

fun Canvas.key(type: EventType<KeyEvent>, code: KeyCode) {
    Event.fireEvent(this, KeyEvent(type, "", "", code, false, false, false, false))
}
