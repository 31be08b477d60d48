/*
 * Adapts a treemap model to the colour map editor panel, with every call keyed by column. Most
 * reads go to the model, while the selection, the format and the current-map setter work on
 * per-column settings.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.selection.SingleSelection

import kotlin.reflect.KClass

import org.jallarex.colormap.MutableColorMap
import org.jallarex.colormap.editor.ColorMapPanelModel

class TreeMapColorMapPanelModel<C>(private val model: TreeMapModel<*, *, C>) :
    ColorMapPanelModel<C> {

    /**
     * Unchecked cast: the settings' colour-column selection is taken to hold values of this column
     * type C.
     */
    override val colorSelection: SingleSelection<C>
        get() = model.settings.colorColumnSelection as SingleSelection<C>

    override fun getCurrentColorMap(column: C): MutableColorMap? {
        return model.getColorMap(column)
    }

    override fun setCurrentColorMap(column: C, colorMap: MutableColorMap?) {
        model.settings.getColumnSettings(column).colorMap = colorMap
    }

    override fun getCategoricalColorMap(column: C): MutableColorMap {
        return model.getCategoricalColorMap(column)
    }

    override fun getCustomColorMap(column: C): MutableColorMap {
        return model.getCustomColorMap(column)
    }

    override fun getPredefinedColorMap(column: C): MutableColorMap {
        return model.getPredefinedColorMap(column)
    }

    override fun getFormat(column: C): CPFormat<Any>? {
        return model.settings.getColumnSettings(column).format as CPFormat<Any>?
    }

    /**
     * The model's min and max are cast to Number, so a non-null value of another type throws
     * ClassCastException.
     */
    override fun getNumericMin(column: C): Number? {
        return model.getNumericMin(column) as Number?
    }

    override fun getNumericMax(column: C): Number? {
        return model.getNumericMax(column) as Number?
    }

    override fun getType(column: C): KClass<*> {
        // A null column class from the model throws NullPointerException here.
        return model.getColumnClass(column)!!
    }
}
