package org.jallarex.colormap.property

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.OverrideProperty

import org.jallarex.colormap.MutableColorMap

/**
 * Property that allows to override the default color map if `overrideDefaults` is `true`.
 */
class MutableColorMapOverrideProperty(overrideDefaults: MutableProperty<Boolean>, defaultProperty: MutableProperty<MutableColorMap>) : OverrideProperty<MutableColorMap>(overrideDefaults, defaultProperty) {

    /**
     * Builds the override from the default's current color map, wrapped in a new property and
     * registered through addProperty.
     */
    override fun createOverrideProperty(): MutableProperty<MutableColorMap> {
        return defaultProperty.value.let { addProperty(MutableColorMapProperty(it)) }
    }
}
