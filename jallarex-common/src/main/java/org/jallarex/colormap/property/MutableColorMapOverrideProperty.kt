/*
 * Builds a color map property whose value can be overridden on top of a default property, under
 * control of a boolean flag.
 */
package org.jallarex.colormap.property

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.OverrideProperty
import org.jallarex.colormap.MutableColorMap

/**
 * Overridable color map.
 *
 */
class MutableColorMapOverrideProperty(overrideDefaults: MutableProperty<Boolean>, defaultProperty: MutableProperty<MutableColorMap>) : OverrideProperty<MutableColorMap>(overrideDefaults, defaultProperty) {

    override fun createOverrideProperty(): MutableProperty<MutableColorMap> {
        // The override starts out holding the default's current map, and the cast only lets the
        // nullable property type pass to addProperty.
        val overrideProperty = MutableColorMapProperty(defaultProperty.value)
        @Suppress("UNCHECKED_CAST")
        return addProperty(overrideProperty as MutableProperty<MutableColorMap>)
    }

}
