/*
 * An event type with no fields, passed to PaletteListener.paletteChanged.
 */
package org.jallarex.palette

class PaletteEvent
