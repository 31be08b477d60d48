/*
 * A palette whose cycle can be reassigned as well as read.
 */
package org.jallarex.palette

interface MutablePalette : Palette {
    override var cycle: Cycle?
}
