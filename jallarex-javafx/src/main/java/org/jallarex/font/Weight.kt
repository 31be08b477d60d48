/*
 * Two font weights, normal and bold, which the font helpers map onto JavaFX FontWeight.
 */
package org.jallarex.font

enum class Weight {
    NORMAL,
    BOLD
}
