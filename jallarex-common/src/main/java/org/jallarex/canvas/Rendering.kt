/*
 * Lists four rendering modes: Density, AlphaBlended, Opaque and Print.
 */
package org.jallarex.canvas

enum class Rendering {
    Density,
    AlphaBlended,
    Opaque,
    Print
}
