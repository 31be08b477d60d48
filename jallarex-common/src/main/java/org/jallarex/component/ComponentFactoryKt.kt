/*
 * Exposes the factory's methods as top-level functions. Every call goes through one shared
 * DefaultComponentFactory, so these functions return the same results as calling that factory.
 */
@file:JvmName("ComponentFactoryKt")

package org.jallarex.component

import org.jallarex.component.label.CPLabel
import org.jallarex.component.panel.CPVerticalPanel

/**
 * Created once per file and reused by both functions below.
 */
private val factory = DefaultComponentFactory()

fun verticalPanel(build: (VerticalPanelBuilder.() -> Unit)): CPVerticalPanel {
    return factory.verticalPanel(build)
}

fun label(label: String = "", build: (CPLabel.() -> Unit)? = null): CPLabel {
    return factory.label(label, build)
}
