/*
 * Holds one box from each word, waiting for a closer intersection test.
 */
package com.zalrora.tagcloud

data class HierarchicalBoundingBoxPair(var thisBox: HierarchicalBoundingBox, var otherBox: HierarchicalBoundingBox)
