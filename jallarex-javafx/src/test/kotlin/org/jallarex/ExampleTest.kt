/*
 * Exercises the JavaFX kit through its native nodes: the example window, a label bound to a
 * property, overlay and collapse panels, a check-box list kept in step with a selection, fonts and
 * their derived styles, hidden components, the density layer on a shown canvas, mouse listener
 * removal and image pixel writes. Each test builds the nodes, reads back their state, a snapshot
 * or pixels, and asserts on what it read.
 */
package org.jallarex

import com.macrofocus.common.properties.SimpleProperty
import com.macrofocus.common.selection.SimpleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import javafx.event.Event
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent as FxMouseEvent
import javafx.scene.layout.Pane
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.scene.Scene
import javafx.scene.paint.Color
import javafx.scene.shape.Rectangle
import javafx.scene.text.Font
import javafx.scene.text.FontPosture
import javafx.scene.text.FontWeight
import javafx.scene.text.Text
import javafx.stage.Stage
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jallarex.canvas.CPCanvas
import org.jallarex.canvas.MouseEvent
import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener
import org.jallarex.canvas.PaletteProvider
import org.jallarex.canvas.Rendering
import org.jallarex.component.JavaFXComponent
import org.jallarex.component.example.Example
import org.jallarex.component.button.CPButton
import org.jallarex.component.button.CPSwitch
import org.jallarex.component.label.CPLabel
import org.jallarex.component.list.CPCheckBoxList
import org.jallarex.component.panel.CPCollapse
import org.jallarex.component.panel.CPOverlayPanel
import org.jallarex.component.panel.CPVerticalFlowPanel
import org.jallarex.component.verticalPanel
import org.jallarex.font.CPFontFactory
import org.jallarex.font.Weight
import org.jallarex.font.crossplatform.CPFont
import org.jallarex.geom.Point2D
import org.jallarex.graphics.CPImage
import org.jallarex.graphics.IDrawing
import org.jallarex.graphics.IDrawingListener
import org.jallarex.graphics.IGraphics
import org.jallarex.graphics.pressure.LinearPressure
import org.jallarex.palette.FixedPalette

class ExampleTest {
    @Test
    fun startShowsTheLabel() {
        val (size, text) = Fx.run {
            val stage = Stage()
            Example().start(stage)
            // single() fails unless the scene root holds exactly one VBox holding exactly one
            // Text.
            val label = ((stage.scene.root as Pane).children.single() as VBox).children.single() as Text
            stage.hide()
            (stage.scene.width to stage.scene.height) to label.text
        }
        assertEquals(1000.0 to 720.0, size)
        assertEquals("This is a test", text)
    }

    @Test
    fun labelInVerticalPanelFollowsItsProperty() {
        val text = SimpleProperty("This is a test")
        val (before, after) = Fx.run {
            val panel = verticalPanel {
                label(text) { }
            }
            val label = (panel.nativeComponent as VBox).children.single() as Text
            val before = label.text
            // Requesting a collection before the change checks that the label still follows the
            // property after it.
            System.gc()
            text.value = "Changed"
            before to label.text
        }
        assertEquals("This is a test", before)
        assertEquals("Changed", after)
    }

    @Test
    fun overlayPanelShowsEachComponentOnTopOfTheOnesBefore() {
        val image = Fx.run {
            val panel = CPOverlayPanel()
            panel.set(JavaFXComponent(Rectangle(20.0, 20.0, Color.RED)))
            panel.set(JavaFXComponent(Rectangle(10.0, 10.0, Color.BLUE)))
            // (2,2) lies under the red square only and (10,10) under both, where the later blue
            // one shows on top.
            panel.nativeComponent.snapshot(null, null)
        }
        assertEquals(Color.RED, image.pixelReader.getColor(2, 2))
        assertEquals(Color.BLUE, image.pixelReader.getColor(10, 10))
    }

    @Test
    fun collapseHidesItsContentWhileCollapsed() {
        val collapsed = SimpleProperty(true)
        val content = Rectangle(30.0, 40.0)
        Fx.run {
            val panel = CPCollapse(collapsed, JavaFXComponent(content)).nativeComponent as Region
            assertFalse(content.isVisible)
            // Collapsed, the panel asks for no height; expanded, it asks for the content's 40.
            assertEquals(0.0, panel.prefHeight(-1.0))
            collapsed.value = false
            assertTrue(content.isVisible)
            assertEquals(40.0, panel.prefHeight(-1.0))
        }
    }

    /**
     * Checking an item updates the checks, unchecking the first of two leaves the other, and checks
     * changed elsewhere, here to two other values and to one the list does not have, move the
     * check marks without being written back.
     */
    @Test
    fun checkBoxListAndItsChecksFollowEachOther() {
        val checks = SimpleSelection<String>()
        // Selecting a before the list exists means the list starts with a checked.
        checks.setSelectedElement("a")
        Fx.run {
            val list = CPCheckBoxList(SimpleSingleSelection("a"), checks, listOf("a", "b", "c")).nativeComponent
            // Checking c adds it to a; clearing a then leaves c in both the selection and the
            // list.
            list.checkModel.check("c")
            assertEquals(setOf("a", "c"), checks.toSet())
            list.checkModel.clearCheck("a")
            assertEquals(setOf("c"), checks.toSet())
            assertEquals(listOf("c"), list.checkModel.checkedItems.toList())
            // Setting the selection from outside checks b and c and leaves the selection as set.
            checks.setSelectedElements("b", "c")
            assertEquals(setOf("b", "c"), list.checkModel.checkedItems.toSet())
            assertEquals(setOf("b", "c"), checks.toSet())
            // z is not an item, so nothing is checked, yet the selection keeps z.
            checks.setSelectedElement("z")
            assertEquals(emptyList(), list.checkModel.checkedItems.toList())
            assertEquals(setOf("z"), checks.toSet())
        }
    }

    @Test
    fun fontFactoryGivesTheWeight() {
        // !! fails the test if the factory returns null.
        val bold = CPFontFactory.getInstance().createFont("DejaVu Sans", Weight.BOLD, 14)!!
        val normal = CPFontFactory.getInstance().createFont("DejaVu Sans", Weight.NORMAL, 14)!!
        assertTrue(bold.style.contains("Bold"), bold.style)
        assertFalse(normal.style.contains("Bold"), normal.style)
        assertEquals(14.0, bold.size)
        // An unknown family still gives a font of the asked size.
        assertEquals(9.0, CPFontFactory.getInstance().createFont("No such family", Weight.BOLD, 9)!!.size)
        // With nothing to decode, the default font comes back.
        assertEquals(normal, CPFontFactory.getInstance().decodeFontWithDefault(null, normal))
    }

    /**
     * A bold italic font keeps its weight and posture through a new size, and its posture through
     * a new weight.
     */
    @Test
    fun derivedFontsKeepTheirStyle() {
        val font = CPFont(Font.font("DejaVu Serif", FontWeight.BOLD, FontPosture.ITALIC, 12.0), FontWeight.BOLD, FontPosture.ITALIC)
        assertEquals("Bold Italic", font.deriveFontSize(20.0).nativeFont.style)
        assertEquals("Italic", font.deriveFontWeight(Weight.NORMAL).nativeFont.style)
    }

    @Test
    fun hiddenComponentsAreNeitherDrawnNorLaidOut() {
        Fx.run {
            val switch = CPSwitch()
            val panel = CPVerticalFlowPanel()
            val button = CPButton()
            val label = CPLabel()
            switch.setVisible(false)
            panel.setVisible(false)
            button.setVisible(false)
            label.setVisible(false)
            for (node in listOf(switch.nativeComponent, panel.nativeComponent, button.nativeComponent, label.nativeComponent)) {
                // Hidden means both not visible and not managed, so a hidden node also takes no
                // room in its parent's layout.
                assertFalse(node.isVisible || node.isManaged, "$node")
            }
        }
    }

    /**
     * With linear pressure, pixels drawn once take the palette's first colour and those drawn
     * most often its last.
     */
    @Test
    fun densityLayerColoursPixelsFromTheLeastToTheMostDrawn() {
        val canvas = Fx.run {
            val canvas = CPCanvas()
            // The canvas is put in a shown 10 by 4 window so it has a size to draw at.
            Stage().apply { scene = Scene(canvas.nativeComponent, 10.0, 4.0) }.show()
            canvas
        }
        val lines = object : IDrawing {
            override val isActive = true
            override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: org.jallarex.geom.Rectangle) {
                // The lines overlap from x 0 to 4, so pixel (2,2) is drawn twice, the most of any,
                // and (7,2) once.
                g.drawLine(0.0, 2.0, 9.0, 2.0)
                g.drawLine(0.0, 2.0, 4.0, 2.0)
            }
            override fun addIDrawingListener(listener: IDrawingListener) {}
            override fun removeIDrawingListener(listener: IDrawingListener) {}
        }
        val palette = object : PaletteProvider {
            override val palette = FixedPalette(Color.RED, Color.LIME, Color.BLUE)
        }
        Fx.run { canvas.addDensityLayer(Rendering.Density, lines, LinearPressure(), palette) }
        fun drawn() = Fx.run { canvas.canvas.snapshot(null, null).pixelReader.let { it.getColor(2, 2) to it.getColor(7, 2) } }
        val end = System.currentTimeMillis() + 5000
        // Polls every 50 ms, for at most 5 s, until pixel (2,2) is no longer white, before reading
        // both pixels.
        while (drawn().first == Color.WHITE && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(Color.BLUE to Color.RED, drawn())
        Fx.run { canvas.nativeComponent.scene.window.hide() }
    }

    /**
     * A removed listener hears no more; removing one that was never added leaves the one that was.
     */
    @Test
    fun canvasStopsTellingRemovedMouseListeners() {
        val heard = mutableListOf<String>()
        val clicks = object : MouseListener {
            override fun mouseClicked(event: MouseEvent) { heard += "clicked" }
            override fun mousePressed(event: MouseEvent) {}
            override fun mouseReleased(event: MouseEvent) {}
            override fun mouseEntered(event: MouseEvent) {}
            override fun mouseExited(event: MouseEvent) {}
        }
        val moves = object : MouseMotionListener {
            override fun mouseDragged(event: MouseEvent) {}
            override fun mouseMoved(event: MouseEvent) { heard += "moved" }
        }
        Fx.run {
            val canvas = CPCanvas()
            // Fires one click and one move at (1,1) on the canvas node.
            fun fire() = listOf(FxMouseEvent.MOUSE_CLICKED, FxMouseEvent.MOUSE_MOVED).forEach {
                Event.fireEvent(canvas.canvas, FxMouseEvent(it, 1.0, 1.0, 1.0, 1.0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null))
            }
            canvas.addMouseListener(clicks)
            canvas.addMouseMotionListener(moves)
            // The wrapper delegates to clicks but is another object, so removing it leaves clicks
            // registered and the first fire reaches both listeners.
            canvas.removeMouseListener(object : MouseListener by clicks {})
            fire()
            canvas.removeMouseListener(clicks)
            canvas.removeMouseMotionListener(moves)
            // After the real removals this fire adds nothing, so heard holds one click and one
            // move.
            fire()
        }
        assertEquals(listOf("clicked", "moved"), heard)
    }

    @Test
    fun imageWritesABlockAtItsPlace() {
        val pixels = Fx.run {
            val image = CPImage(4, 3)
            // The four values fill the 2 by 2 block at (1,1) row by row; -1 is opaque white, and
            // pixels outside the block stay 0.
            image.setPixels(1, 1, 2, 2, intArrayOf(0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0xFF0000FF.toInt(), -1))
            (0 until 3).map { y -> (0 until 4).map { x -> image.writableImage.pixelReader.getArgb(x, y) } }
        }
        assertEquals(listOf(
            listOf(0, 0, 0, 0),
            listOf(0, 0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0),
            listOf(0, 0xFF0000FF.toInt(), -1, 0)
        ), pixels)
    }
}
