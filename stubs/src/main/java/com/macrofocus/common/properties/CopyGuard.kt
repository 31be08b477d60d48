// Stand-in for the outside library com.macrofocus.common (not served by any registry): the guard the coordinators share.
package com.macrofocus.common.properties

/**
 * Runs a copy between two coordinated models unless one is already running, so that a copy does
 * not echo back into the model it came from.
 */
internal class CopyGuard {
    private var updating = false

    fun copy(action: () -> Unit) {
        if (!updating) {
            updating = true
            try {
                action()
            } finally {
                updating = false
            }
        }
    }
}
