// Stand-in for the outside library com.macrofocus.common (not served by any registry): listener to a screen transform's changes.
package com.macrofocus.common.transform

/**
 * Told of each change of a screen transform it was added to.
 */
interface ScreenTransformListener {
    fun transformChanged(event: ScreenTransformEvent)
}
