package org.jallarex.component

import javax.swing.JComponent

/**
 * A component of the Swing kit, exposing the Swing component that shows it.
 */
interface CPComponent {
    /**
     * The Swing component to add to a container to show this one.
     */
    val nativeComponent: JComponent
}
