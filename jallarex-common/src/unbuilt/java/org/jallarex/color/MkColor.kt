/*
 * Wraps a Compose Color, and only this module can construct one.
 */
package org.jallarex.color

import androidx.compose.ui.graphics.Color

class MkColor internal constructor(val native: Color)
