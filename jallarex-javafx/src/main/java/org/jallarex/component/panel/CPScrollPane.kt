package org.jallarex.component.panel

import org.jallarex.component.CPComponent

/**
 * A scroll pane.
 */
interface CPScrollPane : CPComponent {
}
