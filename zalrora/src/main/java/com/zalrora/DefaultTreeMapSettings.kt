/*
 * Holds the chart-level settings of a tree map as observable properties in one container, and
 * per-column settings that fall back on one shared default set. Every property is made through
 * create, which records its starting value so that resetToDefaults can put it back. Listeners on
 * the container and on each column's settings turn the changed key into a TreeMapSettingsEvent, so
 * the model learns whether it must regroup, lay out again, recolor or only repaint. Selection and
 * interval models wrap several properties and copy changes both ways. save writes the current
 * values out as elements, naming columns by their data frame name.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.interval.IntervalEvent
import com.macrofocus.common.interval.IntervalListener
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.persistence.Element
import com.macrofocus.common.persistence.ElementFactory
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertiesListener
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import com.macrofocus.common.properties.SimpleProperties
import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener
import com.macrofocus.common.selection.SimpleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import javafx.scene.paint.Color
import org.jallarex.color.MkColorFactory
import org.jallarex.color.colorOf
import org.jallarex.colormap.ColorMapFactory
import org.jallarex.font.CPFontFactory
import org.molap.dataframe.DataFrame

/**
 * The settings of a tree map model. Each change is told to the settings listeners with what it
 * requires of the model: a new grouping, a new layout, new colors, or only a repaint.
 *
 * @param model the model whose columns the setters taking indexes or names look up; it is only read
 * once the settings are in use, as the model creates them while it is being built.
 */
class DefaultTreeMapSettings<Column>(
    private val model: TreeMapModel<*, *, Column>,
    colorFactory: MkColorFactory,
    fontFactory: CPFontFactory,
    colorMapFactory: ColorMapFactory
) : AbstractTreeMapSettings<Column>() {

    /**
     * Every chart-level property below is created in this container, so the single listener added
     * in init hears a change to any of them.
     */
    override val properties: MutableProperties<TreeMapPropertyType> = SimpleProperties()

    /**
     * The value each property was created with, which resetToDefaults puts back.
     */
    private val defaults: MutableMap<TreeMapPropertyType, Any?> = LinkedHashMap()

    /**
     * Kotlin runs field initializers in declaration order, so defaults and properties must stay
     * declared above the property fields that call this; moved below them, they would still be
     * null when create runs.
     */
    private fun <T> create(key: TreeMapPropertyType, value: T): MutableProperty<T> {
        // The map is keyed by property type, so creating the same key twice would keep only the
        // last starting value for resetToDefaults.
        defaults[key] = value
        return properties.createProperty(key, value)
    }

    /**
     * Column fields start unset; null here means no column is picked yet, and
     * getColumnSettings(null) answers with the default column settings.
     */
    private val sizeFieldProperty: MutableProperty<Column?> = create(TreeMapPropertyType.sizeField, null)
    private val colorFieldProperty: MutableProperty<Column?> = create(TreeMapPropertyType.colorField, null)
    private val labelsFieldProperty: MutableProperty<List<Column>> = create(TreeMapPropertyType.labelsField, emptyList())
    private val toolTipFieldProperty: MutableProperty<List<Column>> = create(TreeMapPropertyType.toolTipField, emptyList())
    private val backgroundFieldProperty: MutableProperty<Column?> = create(TreeMapPropertyType.backgroundField, null)
    private val heightFieldProperty: MutableProperty<Column?> = create(TreeMapPropertyType.heightField, null)
    private val groupByFieldProperty: MutableProperty<List<Column>> = create(TreeMapPropertyType.groupByField, emptyList())
    /**
     * Depth starts from the factory's default instance, and rendering from a new flat rendering.
     */
    private val depthProperty: MutableProperty<Depth?> = create(TreeMapPropertyType.depth, DepthFactory.instance.getDefault())
    private val renderingProperty: MutableProperty<Rendering?> = create(TreeMapPropertyType.rendering, FlatRendering())
    // Null lets the view's background show.
    private val _backgroundProperty: MutableProperty<Color?> = create(TreeMapPropertyType.background, null)
    private val _tooltipBackgroundProperty: MutableProperty<Color?> = create(TreeMapPropertyType.tooltipBackground, colorOf(255, 255, 225, 235))
    private val _probingColorProperty: MutableProperty<Color?> = create(TreeMapPropertyType.probingColor, colorFactory.black)
    private val _selectionColorProperty: MutableProperty<Color?> = create(TreeMapPropertyType.selectionColor, colorFactory.white)
    private val hideSearchResultsProperty: MutableProperty<Boolean?> = create(TreeMapPropertyType.hideSearchResults, false)
    private val hideFilterResultsProperty: MutableProperty<Boolean?> = create(TreeMapPropertyType.hideFilterResults, false)
    // Null until a view gives the model its size.
    private val dimensionProperty: MutableProperty<Dimension?> = create(TreeMapPropertyType.dimension, null)
    private val dimensionFixedProperty: MutableProperty<Boolean?> = create(TreeMapPropertyType.dimensionFixed, false)
    // A fraction of the smaller side of the view that the highest leaf is raised by.
    private val maximumHeightProperty: MutableProperty<Double> = create(TreeMapPropertyType.maximumHeight, 0.1)
    /**
     * Each light-source default lies inside the bounds its interval is given below: height and
     * ambient within 0.0 to 1.0, X and Y within -10.0 to 10.0, Z at 10.0 within 0.0 to 20.0.
     */
    private val lightSourceHeightProperty: MutableProperty<Double> = create(TreeMapPropertyType.lightSourceHeight, 0.5)
    private val lightSourceAmbientProperty: MutableProperty<Double> = create(TreeMapPropertyType.lightSourceAmbient, 0.2)
    private val lightSourceXProperty: MutableProperty<Double> = create(TreeMapPropertyType.lightSourceX, 1.0)
    private val lightSourceYProperty: MutableProperty<Double> = create(TreeMapPropertyType.lightSourceY, 2.0)
    private val lightSourceZProperty: MutableProperty<Double> = create(TreeMapPropertyType.lightSourceZ, 10.0)
    /**
     * Progressive drawing is off until set; its change falls to the repaint-only case of getEvent.
     */
    private val progressiveProperty: MutableProperty<Progressive?> = create(TreeMapPropertyType.progressive, Progressive.Disabled)

    /**
     * The shared fallback that every per-column settings object from getColumnSettings overrides;
     * it is listened to in init, so changes to it raise events too.
     */
    override val defaultColumnSettings: TreeMapColumnSettings = DefaultTreeMapColumnSettings(colorFactory, fontFactory)

    /**
     * Created for a column the first time it is asked for.
     */
    private val columnSettings: MutableMap<Column, TreeMapColumnSettings> = LinkedHashMap()

    /**
     * This block runs after all the properties above exist but before the selection and interval
     * fields further down, which are initialized in declaration order after it.
     */
    init {
        properties.addPropertiesListener(object : PropertiesListener<TreeMapPropertyType> {
            override fun propertyChanged(name: TreeMapPropertyType, event: PropertyEvent<Any?>) {
                // The event carries only what the change requires, not the new value; listeners
                // read the value back from these settings.
                notifySettingsChanged(getEvent(name))
            }
        })
        // Changes to the shared defaults also reach every column that does not override them, so
        // they must raise events like a single column's change would.
        listenTo(defaultColumnSettings)
    }

    /**
     * What a change of a chart-level property requires of the model.
     */
    private fun getEvent(key: TreeMapPropertyType): TreeMapSettingsEvent {
        // Of the five flags, the first is set only for groupByField, the second for properties
        // that change sizes or shapes, the third for properties that change colors; the fourth is
        // set only by a column's aggregation and the fifth only by dimension and dimensionFixed.
        return when (key) {
            // A new grouping rebuilds the tree, so nothing else is flagged here.
            TreeMapPropertyType.groupByField -> TreeMapSettingsEvent(true, false, false, false, false)
            TreeMapPropertyType.sizeField, TreeMapPropertyType.heightField, TreeMapPropertyType.maximumHeight,
            TreeMapPropertyType.hideFilterResults, TreeMapPropertyType.hideSearchResults ->
                TreeMapSettingsEvent(false, true, false, false, false)
            // A new size both sets the layout flag and the fifth flag; toggling dimensionFixed
            // sets only the fifth.
            TreeMapPropertyType.dimension -> TreeMapSettingsEvent(false, true, false, false, true)
            TreeMapPropertyType.dimensionFixed -> TreeMapSettingsEvent(false, false, false, false, true)
            // The color column and the light source change shading but no shapes, so only the
            // colors flag is set.
            TreeMapPropertyType.colorField, TreeMapPropertyType.lightSourceHeight, TreeMapPropertyType.lightSourceAmbient,
            TreeMapPropertyType.lightSourceX, TreeMapPropertyType.lightSourceY, TreeMapPropertyType.lightSourceZ ->
                TreeMapSettingsEvent(false, false, true, false, false)
            // Labels, tooltips, background, depth, rendering and colors of the view only need a
            // repaint.
            else -> TreeMapSettingsEvent(false, false, false, false, false)
        }
    }

    /**
     * What a change of a column property requires of the model.
     */
    private fun getColumnEvent(key: TreeMapColumnPropertyType): TreeMapSettingsEvent {
        return when (key) {
            // Aggregation is the only column property that sets the fourth flag.
            TreeMapColumnPropertyType.aggregation -> TreeMapSettingsEvent(false, false, false, true, false)
            // Properties that move shapes: the layout, the nesting and the room taken by headers
            // and borders.
            TreeMapColumnPropertyType.algorithm, TreeMapColumnPropertyType.scale, TreeMapColumnPropertyType.nesting,
            TreeMapColumnPropertyType.nestingAmount, TreeMapColumnPropertyType.ordering, TreeMapColumnPropertyType.orderingDirection,
            TreeMapColumnPropertyType.orderingVerticalVanishingPoint, TreeMapColumnPropertyType.orderingHorizontalVanishingPoint,
            TreeMapColumnPropertyType.labeling, TreeMapColumnPropertyType.headerFont, TreeMapColumnPropertyType.headerInsets,
            TreeMapColumnPropertyType.borderThickness, TreeMapColumnPropertyType.overrideDefaults ->
                TreeMapSettingsEvent(false, true, false, false, false)
            // A new color map only recolors, without moving any shape.
            TreeMapColumnPropertyType.colormap -> TreeMapSettingsEvent(false, false, true, false, false)
            else -> TreeMapSettingsEvent(false, false, false, false, false)
        }
    }

    /**
     * The listener only knows the key, so the event sent does not say which column changed; the
     * same mapping is used for the defaults and for every column.
     */
    private fun listenTo(settings: TreeMapColumnSettings) {
        settings.properties.addPropertiesListener(object : PropertiesListener<TreeMapColumnPropertyType> {
            override fun propertyChanged(name: TreeMapColumnPropertyType, event: PropertyEvent<Any?>) {
                notifySettingsChanged(getColumnEvent(name))
            }
        })
    }

    /**
     * Example: the first call for column c makes an overriding settings object over the defaults,
     * hooks a listener to it and stores it; later calls for c return that same object, so a column
     * is listened to once.
     */
    override fun getColumnSettings(column: Column?): TreeMapColumnSettings {
        if (column == null) {
            return defaultColumnSettings
        }
        // Read by the layout worker as well as by the view.
        synchronized(columnSettings) {
            var settings = columnSettings[column]
            if (settings == null) {
                settings = OverridingTreeMapColumnSettings(defaultColumnSettings)
                listenTo(settings)
                columnSettings[column] = settings
            }
            return settings
        }
    }

    //////////////////////////////////////////////////////////////
    // Columns
    //////////////////////////////////////////////////////////////

    override var groupByColumns: List<Column>
        get() = groupByFieldProperty.value
        set(value) {
            // Writing the property fires the container listener, which sends a grouping event, and
            // the listener from createSelection, which updates groupByColumnsSelection.
            groupByFieldProperty.value = value
        }

    override var sizeColumn: Column?
        get() = sizeFieldProperty.value
        set(value) {
            sizeFieldProperty.value = value
        }

    override var colorColumn: Column?
        get() = colorFieldProperty.value
        set(value) {
            colorFieldProperty.value = value
        }

    override var labelsColumns: List<Column>
        get() = labelsFieldProperty.value
        set(value) {
            labelsFieldProperty.value = value
        }

    override var toolTipColumns: List<Column>
        get() = toolTipFieldProperty.value
        set(value) {
            toolTipFieldProperty.value = value
        }

    override var backgroundColumn: Column?
        get() = backgroundFieldProperty.value
        set(value) {
            backgroundFieldProperty.value = value
        }

    override var heightColumn: Column?
        get() = heightFieldProperty.value
        set(value) {
            heightFieldProperty.value = value
        }

    override fun setGroupBy(vararg columns: Int) {
        // The model is read only here, when called, since the constructor never touches it.
        groupByColumns = model.getTreeMapColumns(*columns)
    }

    override fun setGroupByByNames(vararg columnNames: String) {
        groupByColumns = model.getTreeMapColumns(*columnNames)
    }

    override fun setLabels(vararg columns: Int) {
        labelsColumns = model.getTreeMapColumns(*columns)
    }

    override fun setLabelsByNames(vararg columnNames: String) {
        labelsColumns = model.getTreeMapColumns(*columnNames)
    }

    override fun setToolTip(vararg columns: Int) {
        toolTipColumns = model.getTreeMapColumns(*columns)
    }

    override fun setToolTipByNames(vararg columnNames: String) {
        toolTipColumns = model.getTreeMapColumns(*columnNames)
    }

    override fun setBackground(column: Int) {
        backgroundColumn = model.getTreeMapColumn(column)
    }

    override fun setBackgroundByName(columnName: String?) {
        // A null name clears the background column without asking the model.
        backgroundColumn = if (columnName != null) model.getTreeMapColumnByName(columnName) else null
    }

    override fun setSize(column: Int) {
        // With DefaultTreeMapModel, an index outside 0 until columnCount resolves to null, so
        // setSize(-1) clears the size column instead of failing.
        sizeColumn = model.getTreeMapColumn(column)
    }

    override fun setSizeByName(columnName: String?) {
        sizeColumn = if (columnName != null) model.getTreeMapColumnByName(columnName) else null
    }

    override fun setColor(column: Int) {
        colorColumn = model.getTreeMapColumn(column)
    }

    override fun setColorByName(columnName: String?) {
        colorColumn = if (columnName != null) model.getTreeMapColumnByName(columnName) else null
    }

    override fun setHeight(column: Int) {
        heightColumn = model.getTreeMapColumn(column)
    }

    override fun setHeightByName(columnName: String?) {
        heightColumn = if (columnName != null) model.getTreeMapColumnByName(columnName) else null
    }

    /**
     * A column shows in the popup (the tooltip) when it is one of the tooltip columns.
     */
    override fun getShowPopup(field: Column?): Boolean {
        // A null column never shows, and no other state backs this flag than the tooltip list.
        return field != null && toolTipColumns.contains(field)
    }

    override fun setShowPopup(field: Column?, show: Boolean) {
        // Acting only when the state changes keeps the list free of duplicates: asking to show a
        // column already listed does nothing.
        if (field != null && show != getShowPopup(field)) {
            // Example: with tooltips [a, b], showing c gives [a, b, c], and then hiding a gives
            // [b, c]; each call writes a new list, so the property fires.
            toolTipColumns = if (show) toolTipColumns + field else toolTipColumns - field
        }
    }

    //////////////////////////////////////////////////////////////
    // Other settings
    //////////////////////////////////////////////////////////////

    override var dimensionFixed: Boolean?
        get() = dimensionFixedProperty.value
        set(value) {
            dimensionFixedProperty.value = value
        }

    override var dimension: Dimension?
        get() = dimensionProperty.value
        set(value) {
            // Per getEvent, a new dimension asks for a new layout as well as setting the fifth
            // flag.
            dimensionProperty.value = value
        }

    override var progressive: Progressive?
        get() = progressiveProperty.value
        set(value) {
            progressiveProperty.value = value
        }

    override var isHideFilterResults: Boolean?
        get() = hideFilterResultsProperty.value
        set(value) {
            hideFilterResultsProperty.value = value
        }

    override var isHideSearchResults: Boolean?
        get() = hideSearchResultsProperty.value
        set(value) {
            hideSearchResultsProperty.value = value
        }

    override var depth: Depth?
        get() = depthProperty.value
        set(value) {
            depthProperty.value = value
        }

    override var rendering: Rendering?
        get() = renderingProperty.value
        set(value) {
            renderingProperty.value = value
        }

    override var maximumHeight: Double
        get() = maximumHeightProperty.value
        set(value) {
            maximumHeightProperty.value = value
        }

    override var lightSourceHeight: Double
        get() = lightSourceHeightProperty.value
        set(value) {
            lightSourceHeightProperty.value = value
        }

    override var lightSourceAmbient: Double
        get() = lightSourceAmbientProperty.value
        set(value) {
            lightSourceAmbientProperty.value = value
        }

    override var lightSourceX: Double
        get() = lightSourceXProperty.value
        set(value) {
            lightSourceXProperty.value = value
        }

    override var lightSourceY: Double
        get() = lightSourceYProperty.value
        set(value) {
            lightSourceYProperty.value = value
        }

    override var lightSourceZ: Double
        get() = lightSourceZProperty.value
        set(value) {
            lightSourceZProperty.value = value
        }

    /**
     * The cast only changes the static type; the very same property object is returned, so
     * listeners added through it see changes made through background and the reverse.
     */
    @Suppress("UNCHECKED_CAST")
    override val backgroundProperty: MutableProperty<Color>
        get() = _backgroundProperty as MutableProperty<Color>

    override var background: Color?
        get() = _backgroundProperty.value
        set(value) {
            _backgroundProperty.value = value
        }

    @Suppress("UNCHECKED_CAST")
    override val tooltipBackgroundProperty: MutableProperty<Color>
        get() = _tooltipBackgroundProperty as MutableProperty<Color>

    override var tooltipBackground: Color?
        get() = _tooltipBackgroundProperty.value
        set(value) {
            _tooltipBackgroundProperty.value = value
        }

    @Suppress("UNCHECKED_CAST")
    override val probingColorProperty: MutableProperty<Color>
        get() = _probingColorProperty as MutableProperty<Color>

    override var probingColor: Color?
        get() = _probingColorProperty.value
        set(value) {
            _probingColorProperty.value = value
        }

    @Suppress("UNCHECKED_CAST")
    override val selectionColorProperty: MutableProperty<Color>
        get() = _selectionColorProperty as MutableProperty<Color>

    override var selectionColor: Color?
        get() = _selectionColorProperty.value
        set(value) {
            _selectionColorProperty.value = value
        }

    /**
     * Looks up any chart-level property by key; save uses it to read every value without naming
     * each field.
     */
    override fun getValue(key: TreeMapPropertyType): Any? {
        return properties.getProperty(key).value
    }

    //////////////////////////////////////////////////////////////
    // Selection and interval models, kept in step with the properties
    //////////////////////////////////////////////////////////////

    override val groupByColumnsSelection: MutableSelection<Column> = createSelection(groupByFieldProperty)
    /**
     * Each model starts from its property's current value, which at construction is the default
     * recorded by create.
     */
    override val sizeColumnSelection: MutableSingleSelection<Column> = createSingleSelection(sizeFieldProperty)
    override val colorColumnSelection: MutableSingleSelection<Column> = createSingleSelection(colorFieldProperty)
    override val labelColumnsSelection: MutableSelection<Column> = createSelection(labelsFieldProperty)
    override val tooltipColumnsSelection: MutableSelection<Column> = createSelection(toolTipFieldProperty)
    override val backgroundColumnSelection: MutableSingleSelection<Column> = createSingleSelection(backgroundFieldProperty)
    override val heightColumnSelection: MutableSingleSelection<Column> = createSingleSelection(heightFieldProperty)
    override val depthSelection: MutableSingleSelection<Depth> = createSingleSelection(depthProperty)
    override val renderingSelection: MutableSingleSelection<Rendering> = createSingleSelection(renderingProperty)
    override val progressiveSelection: MutableSingleSelection<Progressive> = createSingleSelection(progressiveProperty)

    /**
     * No separate model is made here: the property itself is handed out, so it needs no syncing.
     */
    @Suppress("UNCHECKED_CAST")
    override val hideFilterResultsSelection: MutableProperty<Boolean>
        get() = hideFilterResultsProperty as MutableProperty<Boolean>

    @Suppress("UNCHECKED_CAST")
    override val hideSearchResultsSelection: MutableProperty<Boolean>
        get() = hideSearchResultsProperty as MutableProperty<Boolean>

    /**
     * Each interval starts at its property's value with zero extent, bounded by the min and max
     * given here.
     */
    override val maximumHeightInterval: MutableBoundedInterval = createInterval(maximumHeightProperty, 0.0, 1.0)
    override val lightSourceHeightInterval: MutableBoundedInterval = createInterval(lightSourceHeightProperty, 0.0, 1.0)
    override val lightSourceAmbientInterval: MutableBoundedInterval = createInterval(lightSourceAmbientProperty, 0.0, 1.0)
    override val lightSourceXInterval: MutableBoundedInterval = createInterval(lightSourceXProperty, -10.0, 10.0)
    override val lightSourceYInterval: MutableBoundedInterval = createInterval(lightSourceYProperty, -10.0, 10.0)
    override val lightSourceZInterval: MutableBoundedInterval = createInterval(lightSourceZProperty, 0.0, 20.0)

    /**
     * A selection of columns that follows the list property and sets it, in selection order.
     */
    private fun <T> createSelection(property: MutableProperty<List<T>>): MutableSelection<T> {
        // The selection starts holding the property's current list.
        val selection = SimpleSelection<T>()
        selection.setSelectedIterable(property.value)
        selection.addSelectionListener(object : SelectionListener<T> {
            override fun selectionChanged(event: SelectionEvent<T>) {
                // Each side compares before writing, which ends the round trip: a selection of [a,
                // b] sets the property to [a, b], the property listener then finds the selection
                // already equal and stops.
                val selected = selection.toList()
                if (selected != property.value) {
                    property.value = selected
                }
            }
        })
        property.addPropertyListener(object : PropertyListener<List<T>> {
            override fun propertyChanged(event: PropertyEvent<List<T>>) {
                // A list set on the property, for instance by resetToDefaults or save's
                // counterpart, reaches the selection here.
                if (selection.toList() != event.newValue) {
                    selection.setSelectedIterable(event.newValue)
                }
            }
        })
        return selection
    }

    /**
     * Same two-way link for a single value; a null property value clears the selection, and
     * clearing the selection sets the property to null.
     */
    private fun <T> createSingleSelection(property: MutableProperty<T?>): MutableSingleSelection<T> {
        val selection = SimpleSingleSelection(property.value)
        selection.addSingleSelectionListener(object : SingleSelectionListener<T> {
            override fun selectionChanged(event: SingleSelectionEvent<T>) {
                if (selection.selected != property.value) {
                    property.value = selection.selected
                }
            }
        })
        property.addPropertyListener(object : PropertyListener<T?> {
            override fun propertyChanged(event: PropertyEvent<T?>) {
                if (selection.selected != event.newValue) {
                    selection.selected = event.newValue
                }
            }
        })
        return selection
    }

    /**
     * An interval whose start is the property's value, held between min and max.
     */
    private fun createInterval(property: MutableProperty<Double>, min: Double, max: Double): MutableBoundedInterval {
        // Start is the property value and extent is 0.0; min and max are the bounds of the
        // interval.
        val interval = MutableBoundedInterval(property.value, 0.0, min, max)
        interval.addIntervalListener(object : IntervalListener {
            override fun intervalChanged(event: IntervalEvent) {
                if (interval.start != property.value) {
                    // The interval's start is copied into the property only when they differ, so
                    // the property listener below finds them equal and does not write back.
                    property.value = interval.start
                }
            }
        })
        property.addPropertyListener(object : PropertyListener<Double> {
            override fun propertyChanged(event: PropertyEvent<Double>) {
                if (interval.start != event.newValue) {
                    // The extent is set to 0.0 again, so the interval stays a single point at the
                    // property's value.
                    interval.setValue(event.newValue, 0.0)
                }
            }
        })
        return interval
    }

    //////////////////////////////////////////////////////////////
    // Defaults and persistence
    //////////////////////////////////////////////////////////////

    override fun resetToDefaults() {
        // Defaults come back in creation order, since defaults is a LinkedHashMap; each write goes
        // through its property, so listeners, events and linked selections all follow as on any
        // other change.
        for ((key, value) in defaults) {
            properties.getProperty(key).value = value
        }
        // Column settings are reset after the chart-level ones, starting with the shared defaults.
        defaultColumnSettings.reset()
        // Locked as in getColumnSettings, since columns may be added while this loop runs.
        synchronized(columnSettings) {
            for (settings in columnSettings.values) {
                settings.reset()
            }
        }
    }

    /**
     * Writes one "settings" element under root, with an attribute per property that has a value,
     * and a "column" element per column with settings of its own. Columns are written by name.
     */
    override fun save(dataFrame: DataFrame<Any, Column, Any>, elementFactory: ElementFactory, root: Element) {
        val element = elementFactory.createElement("settings")
        // All property types are visited, but null values are skipped, so an unset size column
        // writes no attribute at all.
        for (key in TreeMapPropertyType.values()) {
            val value = getValue(key) ?: continue
            @Suppress("UNCHECKED_CAST")
            val text = when (key) {
                TreeMapPropertyType.sizeField, TreeMapPropertyType.colorField, TreeMapPropertyType.backgroundField,
                TreeMapPropertyType.heightField -> dataFrame.getColumnName(value as Column)
                TreeMapPropertyType.labelsField, TreeMapPropertyType.toolTipField, TreeMapPropertyType.groupByField ->
                    (value as List<Column>).joinToString(",") { dataFrame.getColumnName(it) }
                else -> value.toString()
            }
            element.setAttribute(key.name, text)
        }
        synchronized(columnSettings) {
            // Only columns whose settings were asked for through getColumnSettings have an entry,
            // so only they get a column element.
            for ((column, settings) in columnSettings) {
                val columnElement = elementFactory.createElement("column")
                columnElement.setAttribute("name", dataFrame.getColumnName(column))
                // overrideDefaults is written first and then skipped in the loop below, so it
                // appears once.
                columnElement.setAttribute(TreeMapColumnPropertyType.overrideDefaults.name, settings.isOverrideDefaults.toString())
                for (key in TreeMapColumnPropertyType.values()) {
                    if (key == TreeMapColumnPropertyType.overrideDefaults) {
                        continue
                    }
                    val value = settings.getProperty(key)
                    // Properties without a value are left out instead of being written as text.
                    if (value != null) {
                        columnElement.setAttribute(key.name, value.toString())
                    }
                }
                element.addContent(columnElement)
            }
        }
        // The settings element is attached only after all its attributes and column elements are
        // filled in.
        root.addContent(element)
    }
}
