/*
 * Declares the configurable state of a tree map built over a data frame's columns: grouping, size,
 * color, labels, tooltips, background, height, depth, rendering, lighting and display colors. Many
 * settings appear in two forms, a plain nullable var and an observable selection, property or
 * bounded interval. Listeners added with addTreeMapSettingsListener are TreeMapSettingsListener
 * objects, whose settingsChanged takes a TreeMapSettingsEvent. resetToDefaults and save act on the
 * whole set, and save writes it under a persistence Element.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.persistence.Element
import com.macrofocus.common.persistence.ElementFactory
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.MutableSingleSelection
import javafx.scene.paint.Color
import org.molap.dataframe.DataFrame

interface TreeMapSettings<Column> {

    /**
     * Properties keyed by TreeMapPropertyType, the same key type that getValue takes.
     */
    val properties: MutableProperties<TreeMapPropertyType>

    var dimensionFixed: Boolean?
    var dimension: Dimension?
    var progressive: Progressive?

    var groupByColumns: List<Column>

    var sizeColumn: Column?

    var colorColumn: Column?

    var labelsColumns: List<Column>

    var toolTipColumns: List<Column>

    var backgroundColumn: Column?
    var heightColumn: Column?

    var isHideFilterResults: Boolean?
    var isHideSearchResults: Boolean?

    var maximumHeight: Double
    /**
     * Each list setter comes in two forms, one taking column positions as Int and one taking
     * column names as String; being vararg, each also accepts zero columns.
     */
    fun setGroupBy(vararg columns: Int)
    fun setGroupByByNames(vararg columnNames: String)
    fun setLabels(vararg columns: Int)
    fun setLabelsByNames(vararg columnNames: String)
    fun setToolTip(vararg columns: Int)
    fun setToolTipByNames(vararg columnNames: String)

    /**
     * Single-column setters follow the same Int or name pattern, and the ByName forms accept a
     * null name.
     */
    fun setBackground(column: Int)
    fun setBackgroundByName(columnName: String?)
    fun setSize(column: Int)
    fun setSizeByName(columnName: String?)
    fun setColor(column: Int)
    fun setColorByName(columnName: String?)

    fun setHeight(column: Int)
    fun setHeightByName(columnName: String?)

    var depth: Depth?
    var rendering: Rendering?

    var lightSourceHeight: Double
    var lightSourceAmbient: Double
    var lightSourceX: Double
    var lightSourceY: Double
    var lightSourceZ: Double

    val backgroundProperty: MutableProperty<Color>
    var background: Color?
    val tooltipBackgroundProperty: MutableProperty<Color>
    var tooltipBackground: Color?
    val probingColorProperty: MutableProperty<Color>
    var probingColor: Color?
    val selectionColorProperty: MutableProperty<Color>
    var selectionColor: Color?


    fun getShowPopup(field: Column?): Boolean
    fun setShowPopup(field: Column?, show: Boolean)

    fun getValue(key: TreeMapPropertyType): Any?

    fun addTreeMapSettingsListener(listener: TreeMapSettingsListener)

    fun removeTreeMapSettingsListener(listener: TreeMapSettingsListener)

    fun removeTreeMapSettingsListeners()

    /**
     * Observable forms of the column settings: the multi-column settings use MutableSelection, the
     * single-column ones use MutableSingleSelection.
     */
    val groupByColumnsSelection: MutableSelection<Column>

    val sizeColumnSelection: MutableSingleSelection<Column>

    val colorColumnSelection: MutableSingleSelection<Column>

    val labelColumnsSelection: MutableSelection<Column>

    val tooltipColumnsSelection: MutableSelection<Column>

    val backgroundColumnSelection: MutableSingleSelection<Column>

    val heightColumnSelection: MutableSingleSelection<Column>

    val depthSelection: MutableSingleSelection<Depth>

    val renderingSelection: MutableSingleSelection<Rendering>

    val progressiveSelection: MutableSingleSelection<Progressive>

    /**
     * Unlike the selections above, these two are Boolean MutableProperty values, despite their
     * names.
     */
    val hideFilterResultsSelection: MutableProperty<Boolean>
    val hideSearchResultsSelection: MutableProperty<Boolean>

    val defaultColumnSettings: TreeMapColumnSettings
    /**
     * getColumnSettings takes a nullable column, and defaultColumnSettings is exposed separately.
     */
    fun getColumnSettings(column: Column?): TreeMapColumnSettings
    /**
     * Bounded intervals named after the Double settings maximumHeight and the five light source
     * values.
     */
    val maximumHeightInterval: MutableBoundedInterval

    val lightSourceHeightInterval: MutableBoundedInterval
    val lightSourceAmbientInterval: MutableBoundedInterval
    val lightSourceXInterval: MutableBoundedInterval
    val lightSourceYInterval: MutableBoundedInterval
    val lightSourceZInterval: MutableBoundedInterval

    fun resetToDefaults()

    /**
     * save takes a DataFrame whose column type is the same Column parameter as these settings,
     * plus the factory used to create persistence elements under root.
     */
    fun save(dataFrame: DataFrame<Any, Column, Any>, elementFactory: ElementFactory, root: Element)
}
