package org.jallarex.component.panel

import org.jallarex.component.CPComponent

/**
 * Row in a two-column panel.
 */
data class Row ( val left: CPComponent?, val right: CPComponent?)
