package org.jallarex.component

/**
 * Implemented by objects that own a component rather than being one.
 */
interface CPComponentProvider {
    val component: CPComponent
}
