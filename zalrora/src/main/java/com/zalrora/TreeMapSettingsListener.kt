/*
 * Callback that receives a TreeMapSettingsEvent through settingsChanged.
 */
package com.zalrora

interface TreeMapSettingsListener {
    fun settingsChanged(event: TreeMapSettingsEvent)
}
