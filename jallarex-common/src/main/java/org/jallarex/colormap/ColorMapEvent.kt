package org.jallarex.colormap

/**
 * Event for colormap changes.
 *
 */
class ColorMapEvent(
    /** The source colormap.  */
    val colorMap: ColorMap,
    /** Returns the name of the property that changed.  */
    val propertyName: String,
    /** Returns the old value of the property.  */
    val oldValue: Any?,
    /** Returns the new value of the property.  */
    val newValue: Any?
)
