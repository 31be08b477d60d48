/*
 * Hosts child components inside one Compose layout and hands sizing to a pluggable layout
 * strategy. Children are kept in an observable list; the composable reads it as state, emits each
 * child's composable in list order, and measures and stacks them from the top. Every size change
 * of the filled area is stored first and then passed, with the container itself, to the strategy.
 * The width and height properties expose that stored size, so they read zero until the first size
 * change.
 */
package org.jallarex.component.absolute

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import com.macrofocus.common.properties.MutableListProperty
import com.macrofocus.common.properties.SimpleListProperty
import org.jallarex.component.CPComponent
import org.jallarex.compose.toState
import org.jallarex.geom.Rectangle2D

class AbsoluteCPContainer(
    layout: Layout
) : CPComponent {
    /**
     * List order is emission order, and so each child's vertical slot.
     */
    private val components: MutableListProperty<CPComponent> = SimpleListProperty()

    /**
     * Written only by onSizeChanged; stays 0 by 0 before the first layout pass.
     */
    private var size = IntSize(0, 0)

    /**
     * Appends at the end, so the newest child gets the lowest slot.
     */
    fun addComponent(component: CPComponent) {
        println("Adding $component")
        components.append(component)
    }

    fun addComponent(component: CPComponent, layer: Int) {
        components.append(component)
    }

    fun getBounds(child: CPComponent): Rectangle2D? {
        TODO("Not yet implemented")
    }

    fun setBounds(component: CPComponent, bounds: Rectangle2D) {

    }

    fun setVisible(component: CPComponent, visible: Boolean) {
    }

    val width: Double
        get() {
            return size.width.toDouble()
        }

    val height: Double
        get() {
            return size.height.toDouble()
        }

    /**
     * Reading the list through toState lets a changed children list reach the content lambda
     * below.
     */
    override val nativeComponent: @Composable () -> Unit = {
        val c = components.toState()
        Layout(
            // setting content
            content = {
                for (c in c.value!!) {
                    println("Laying out $c")
                    // Each child emitted here becomes one measurable, in the same order, in
                    // measure.
                    c.nativeComponent.invoke()
                }
            },
            // setting modifier
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged {
                    // Stored before the strategy call so that width and height already hold the
                    // new size when the strategy reads them.
                    size = it
                    layout.layout(this, width, height)
                },

            // setting measure policy
            measurePolicy = object : MeasurePolicy {
                // Every child is measured against the container's own constraints, so each child
                // may take up to the full area.
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    println("Laying out children...")
                    // measure each child
                    val placeables: List<Placeable> = measurables.map { measurable: Measurable ->
                        measurable.measure(constraints)
                    }

                    // set the size of the layout
                    // to the maximum allowed by the constraints
                    var yPosition = 0
                    return layout(constraints.maxWidth, constraints.maxHeight) {
                        placeables.forEach { placeable: Placeable ->
                            println("Placeable $placeable")
                            // With x fixed at 0 and y growing per child, the third child lands at
                            // y = 80; placeRelative mirrors x under right-to-left layout.
                            placeable.placeRelative(0, yPosition)
                            // The step is a fixed 40 px, whatever each placeable's measured
                            // height.
                            yPosition += 40
                        }
                    }
                }
            }
        )
    }
}
