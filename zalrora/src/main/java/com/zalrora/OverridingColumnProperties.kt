/*
 * Creates the override property for each column property, all sharing the one overrideDefaults
 * flag. The colour map gets a colour-map override, algorithm properties get an algorithm override,
 * and all other properties use the base behaviour.
 */
package com.zalrora

import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.OverrideProperties
import com.macrofocus.common.properties.OverrideProperty
import org.jallarex.colormap.MutableColorMap
import org.jallarex.colormap.property.MutableColorMapOverrideProperty

class OverridingColumnProperties(properties: MutableProperties<TreeMapColumnPropertyType>, overrideDefaults: MutableProperty<Boolean>) : OverrideProperties<TreeMapColumnPropertyType>(properties, overrideDefaults) {
    protected override fun createProperty(name: TreeMapColumnPropertyType, overrideDefaults: MutableProperty<Boolean>, defaultProperty: MutableProperty<Any?>): OverrideProperty<Any?> {
        return if (TreeMapColumnPropertyType.colormap == name) {
            MutableColorMapOverrideProperty(overrideDefaults, defaultProperty as MutableProperty<MutableColorMap>) as OverrideProperty<Any?>
        } else if (defaultProperty.value is Algorithm || TreeMapColumnPropertyType.algorithm == name) {
            MutableAlgorithmOverrideProperty(overrideDefaults, defaultProperty as MutableProperty<Algorithm>) as OverrideProperty<Any?>
        } else {
            super.createProperty(name, overrideDefaults, defaultProperty)
        }
    }
}
