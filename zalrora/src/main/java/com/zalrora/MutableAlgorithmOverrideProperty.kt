/*
 * Creates the override side of an algorithm setting. The new override starts as an algorithm
 * property that holds the default property's current algorithm, and it is registered through
 * addProperty.
 */
package com.zalrora

import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.OverrideProperty

class MutableAlgorithmOverrideProperty(overrideDefaults: MutableProperty<Boolean>, defaultProperty: MutableProperty<Algorithm>)
    : OverrideProperty<Algorithm>(overrideDefaults, defaultProperty) {
    
    override fun createOverrideProperty(): MutableProperty<Algorithm> {
        // The cast is unchecked, so the property typed Algorithm? is used as one typed Algorithm.
        val overrideProperty = MutableAlgorithmProperty(defaultProperty.value) as MutableProperty<Algorithm>
        return addProperty(overrideProperty)
    }
}
