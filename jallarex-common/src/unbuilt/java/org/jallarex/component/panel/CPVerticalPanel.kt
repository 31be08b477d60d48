/*
 * Stacks child components top to bottom in a Column that fills the available space, with 5 dp
 * between neighbours, in the order add received them.
 */
package org.jallarex.component.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jallarex.component.CPComponent

class CPVerticalPanel : CPComponent {
    private val children = mutableListOf<CPComponent>()

    fun add(component: CPComponent) {
        children.add(component)
    }

    override val nativeComponent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // Each child's composable is invoked in turn, so a component added twice is drawn
            // twice.
            children.forEach { it.nativeComponent() }
        }
    }
}
