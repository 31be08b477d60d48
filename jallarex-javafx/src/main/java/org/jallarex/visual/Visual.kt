package org.jallarex.visual

/**
 * A visual showing objects of type O with their coordinates of type C.
 */
interface Visual<O : Any, C : Any>
