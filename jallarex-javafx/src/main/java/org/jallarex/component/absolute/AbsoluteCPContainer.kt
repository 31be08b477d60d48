/*
 * Hosts components as children of a JavaFX Pane. On each layout pass, the Pane hands this
 * container and its current size to the supplied layout object. Children are added at most once,
 * placed with relocate and resize, and read back as integer rectangles. Mouse listener
 * registration is forwarded to one shared InteractiveComponentListeners instance.
 */
package org.jallarex.component.absolute

import javafx.scene.layout.Pane
import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener
import org.jallarex.component.CPComponent
import org.jallarex.component.CPInteractiveComponent
import org.jallarex.component.InteractiveComponentListeners
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D

class AbsoluteCPContainer(layout: Layout): CPInteractiveComponent {
    override val nativeComponent: Pane = object : Pane() {
        override fun layoutChildren() {
            // Both sizes are cut to whole pixels before being passed on as doubles, so a width of
            // 120.7 reaches the layout as 120.0.
            val width = width.toInt()
            val height = height.toInt()
            layout.layout(this@AbsoluteCPContainer, width.toDouble(), height.toDouble())
        }
    }

    val handler = InteractiveComponentListeners()

    fun addComponent(component: CPComponent) {
        // This check stops a node from being added twice, which JavaFX rejects with an exception.
        if (!nativeComponent.children.contains(component.nativeComponent)) {
            nativeComponent.children.add(component.nativeComponent)
        }
    }

    fun addComponent(component: CPComponent, layer: Int) {
        if (!nativeComponent.children.contains(component.nativeComponent)) {
            nativeComponent.children.add(component.nativeComponent)
        }
    }

    fun setBounds(component: CPComponent, bounds: Rectangle2D) {
        // relocate shifts by the node's layout-bounds minimum so its edge lands at bounds.x,
        // bounds.y, and resize does nothing to non-resizable nodes.
        component.nativeComponent.relocate(bounds.x, bounds.y)
        component.nativeComponent.resize(bounds.width, bounds.height)
    }

    fun getBounds(child: CPComponent): Rectangle2D? {
        val bounds = child.nativeComponent.boundsInParent
        // These parent-space bounds include transforms and effects, and each value is truncated,
        // so a minX of 10.9 becomes 10.
        return Rectangle(bounds.minX.toInt(), bounds.minY.toInt(), bounds.width.toInt(), bounds.height.toInt())
    }

    fun setVisible(component: CPComponent, visible: Boolean) {

    }

    val width: Double
        get() {
            return nativeComponent.width
        }
    val height: Double
        get() {
            return nativeComponent.height
        }

    override fun addMouseListener(l: MouseListener) {
        handler.addMouseListener(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        handler.addMouseMotionListener(l)
    }

    override fun removeMouseListener(l: MouseListener) {
        handler.removeMouseListener(l)
    }

    override fun removeMouseMotionListener(l: MouseMotionListener) {
        handler.removeMouseMotionListener(l)
    }
}
