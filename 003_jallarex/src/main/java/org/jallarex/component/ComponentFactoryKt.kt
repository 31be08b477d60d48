@file:JvmName("ComponentFactoryKt")

package org.jallarex.component

import org.jallarex.component.panel.CPVerticalPanel

/**
 * Its add does nothing, so components built here are only returned, never attached to a parent.
 */
private val factory = object : ComponentFactory  {

    override fun add(component: CPComponent) {
    }
}

fun verticalPanel(build: CPVerticalPanel.()  -> Unit): CPVerticalPanel {
    return factory.verticalPanel(build)
}
