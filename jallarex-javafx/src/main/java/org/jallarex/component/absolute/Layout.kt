/*
 * Strategy called on every container size change with current pixel dimensions.
 */
package org.jallarex.component.absolute

interface Layout {
    fun layout(container: AbsoluteCPContainer, width: Double, height: Double)
}
