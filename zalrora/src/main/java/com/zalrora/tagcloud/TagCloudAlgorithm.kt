/*
 * Defines the settings a tag cloud layout exposes. The word font, orientation mode and spiral kind
 * are mutable properties, while the tag limit and subdivision count are plain accessors. The
 * companion constants name the font, orientation and spiral properties.
 */
package com.zalrora.tagcloud

import com.macrofocus.common.properties.MutableProperty
import com.zalrora.Algorithm
import javafx.scene.text.Font

/**
 * Abstract Tag Cloud algorithm.
 */
interface TagCloudAlgorithm : Algorithm {
    enum class OrientationMode {
        AllHorizontal,
        HorizontalAndVertical
    }

    enum class Spiral {
        Archimedean,
        Rectangular
    }

    /**
     * The font used for rendering words.
     */
    val font: MutableProperty<Font>

    /**
     * The maximum number of tags to display.
     */
    var maxTags: Int

    fun getnSubdivisions(): Int

    fun setnSubdivisions(nSubdivisions: Int)

    val orientationMode: MutableProperty<OrientationMode>
    val spiral: MutableProperty<Spiral>

    companion object {
        const val PROPERTY_FONT: String = "font"
        const val PROPERTY_ORIENTATIONMODE: String = "orientationMode"
        const val PROPERTY_SPIRAL: String = "spiral"
    }
}
