/*
 * Callback run when a color mapping changes; its type parameters are not used by its method.
 */
package org.jallarex.colormapping

interface ColorMappingListener<R, E> {
    fun colorMappingChanged()
}
