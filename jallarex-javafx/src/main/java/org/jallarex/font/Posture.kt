/*
 * Lists the two font postures: regular or italic.
 */
package org.jallarex.font

enum class Posture {
    REGULAR,
    ITALIC
}
