package org.jallarex.component

/**
 * Narrows the provided component to an interactive one.
 */
interface CPInteractiveComponentProvider : CPComponentProvider {
    override val component: CPInteractiveComponent
}
