/*
 * Builds and maintains a treemap from tabular rows. Subclasses supply the column data, the root
 * node, the grouping and the color maps. This base class turns changes to settings, filter, search
 * and the current root into staged recomputation. Each change calls scheduleUpdateGroupBy,
 * scheduleUpdateLayout or scheduleUpdateColors, which cancels the running Worker, sets a dirty
 * flag and restarts a timer; when the timer fires, scheduleUpdateWorker submits a fresh Worker to
 * the executor. The Worker runs group-by, layout and colors in that order, each finished stage
 * marking the next one dirty, then publishes root and currentRoot, clears the aggregation cache
 * and notifies TreeMapListeners. The dirty flags, node sizes and shapes, and the aggregation cache
 * are shared between the caller's thread and the worker.
 */
package com.zalrora

import com.macrofocus.common.collection.CollectionFactory
import com.macrofocus.common.collection.Iterables
import com.macrofocus.common.command.Future
import com.macrofocus.common.concurrent.Callable
import com.macrofocus.common.concurrent.ExecutorService
import com.macrofocus.common.crossplatform.CPHelper
import com.macrofocus.common.filter.FilterEvent
import com.macrofocus.common.filter.FilterListener
import com.macrofocus.common.filter.MutableFilter
import com.macrofocus.common.filter.SimpleFilter
import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.format.FormatFactory
import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import com.macrofocus.common.properties.SimpleProperties
import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SimpleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import com.macrofocus.common.timer.CPTimer
import com.macrofocus.common.timer.CPTimerListener
import javafx.scene.paint.Color
import org.jallarex.color.ColorProvider
import org.jallarex.color.MkColorFactory
import org.jallarex.colormap.ColorMap
import org.jallarex.colormap.ColorMapEvent
import org.jallarex.colormap.ColorMapFactory
import org.jallarex.colormap.ColorMapListener
import org.jallarex.colormap.MutableColorMap
import org.jallarex.font.CPFontFactory
import org.jallarex.geom.Point
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape
import kotlin.math.sqrt

/**
 * Base class for a tree map model.
 *
 * @param Row the row.
 * @param Column the column.
 */
abstract class AbstractTreeMapModel<Row, Column>() : TreeMapModel<AbstractTreeMapNode<Row, Column>, Row, Column> {

    /**
     * TIMER_DELAY is the delay handed to the update timer created in init. The two string
     * constants name the entries that progress and _currentRoot register in properties.
     */
    companion object {

        // Timer
        private const val TIMER_DELAY = 40

        /**
         * Key under which the worker's progress, from 0 to 100, is published in properties.
         */
        const val PROPERTY_PROGRESS = "progress"
        const val PROPERTY_CURRENT_ROOT = "currentRoot"

    }

    /**
     * These three factories must stay above settings. createSettings runs as the initializer of
     * settings and passes them on, and Kotlin runs property initializers in declaration order, so
     * a later declaration would still be null at that point.
     */
    override val colorFactory = MkColorFactory.instance
    protected val fontFactory = CPFontFactory.getInstance()
    protected val colorMapFactory = ColorMapFactory.instance
    override val settings: TreeMapSettings<Column> = createSettings()

    /**
     * The initializers of progress and _currentRoot create their properties from this container,
     * so it has to be declared before both.
     */
    override val properties: MutableProperties<String> = SimpleProperties()

    /**
     * Maps each row to its node. computeSizeLeafs walks every value here, not just the nodes below
     * the root it is given.
     */
    protected val rowNode: MutableMap<Row, AbstractTreeMapNode<Row, Column>> = HashMap()
    protected val rootNodes: MutableMap<Column, ParentTreeMapNode<Row, Column>> = HashMap()
    /**
     * Probing feeds highlighting through the listener in init: a probed node and all its ancestors
     * become the highlighted set.
     */
    override val probing: MutableSingleSelection<AbstractTreeMapNode<Row, Column>> = SimpleSingleSelection(null)
    override val highlighting: MutableSelection<AbstractTreeMapNode<Row, Column>> = SimpleSelection()
    override val selection: MutableSelection<AbstractTreeMapNode<Row, Column>> = SimpleSelection()
    /**
     * Filter and search both schedule a layout when they change. Nodes rejected by either are left
     * out of getValues, SUM and String aggregates and hit testing, and get size 0 when the
     * matching hide setting is on.
     */
    override val filter: MutableFilter<AbstractTreeMapNode<Row, Column>> = SimpleFilter()
    override val search: MutableFilter<AbstractTreeMapNode<Row, Column>> = SimpleFilter()
    /**
     * Filled through addListener and removeListener. It is assigned in init as a copy-on-write
     * list, and both fire methods iterate it directly.
     */
    private val _listeners: MutableList<TreeMapListener>

    /**
     * Every schedule method restarts this timer instead of starting a worker, and
     * scheduleUpdateWorker runs only when the timer fires, so changes made before that point are
     * picked up by one worker submission.
     */
    private val _scheduleUpdateTimer: CPTimer
    /**
     * All three switches are fixed to true, so updates go through the executor and the timer, and
     * cancelDoUpdate also cancels the future.
     */
    private val _useExecutor = true
    private val _useTimer = true
    private val _useThreadCancel = true
    /**
     * Null only if _useExecutor is false; scheduleUpdateWorker then runs the worker on the calling
     * thread.
     */
    private val _executor: ExecutorService?
    private val _aggregationCache = CollectionFactory.concurrentHashMap<NodeField<*>, Any?>()

    /**
     * Listener that schedules a color update whenever a color map changes.
     */
    private val colorMapListener = object : ColorMapListener {
        // getColorMap(column) attaches this listener to each default color map it creates, so
        // editing such a map recolors without a regroup or relayout.
        override fun colorMapChanged(event: ColorMapEvent) {
            scheduleUpdateColors()
        }
    }

    /**
     * Full tree from the last finished group-by. The Worker assigns it after doGroupBy and again
     * when it finalizes.
     */
    override var root: AbstractTreeMapNode<Row, Column>? = null

    /**
     * The node currently laid out, which may lie below root. The listener in init clears the
     * selection and schedules a layout when it changes.
     */
    private val _currentRoot: MutableProperty<AbstractTreeMapNode<Row, Column>?> = properties.createProperty(PROPERTY_CURRENT_ROOT, null)

    /**
     * Most recent Worker. cancelDoUpdate flags it before every reschedule, and a new instance is
     * made for each run because cancel only sets the flag.
     */
    override var worker: Worker? = null

    /**
     * Future the executor returned for worker. scheduleUpdateWorker drains it once it is done, and
     * cancelDoUpdate cancels it.
     */
    override var workerFuture: Future<Unit>? = null


    /**
     * The dirty flags start true, so the first worker run performs group-by, layout and colors.
     * isDirty is their OR, and waitUntilReady polls it.
     */
    private var _groupByDirty = true
    private var _layoutDirty = true
    private var _colorsDirty = true

    /**
     * Record which stages finished since the last TreeMapEvent. The Worker passes them to the
     * event and resets them after firing.
     */
    private var _groupByChanged = false
    private var _layoutChanged = false
    private var _colorsChanged = false

    /**
     * Unit vector of the settings light source, recomputed by normalizeLightSource in init and
     * before every color pass.
     */
    override var normalizedLightSourceX = 0.0
    override var normalizedLightSourceY = 0.0
    override var normalizedLightSourceZ = 0.0

    /**
     * Progress from 0 to 100: 0 at worker start and on cancel, at most 98 during layout, and 100
     * after finalizing.
     */
    private val progress = properties.createProperty(PROPERTY_PROGRESS, 0)
    /**
     * Largest leaf size found by the last size computation; doLayout resets it to 0 first.
     */
    override var maximumSize = 0.0

    protected val cpHelper = CPHelper.getInstance()

    /**
     * Per-column caches, filled lazily by getCategoricalColorMap, getPredefinedColorMap and
     * getCustomColorMap.
     */
    private val _categoricalColorMaps: MutableMap<Column, MutableColorMap> = HashMap()
    private val _predefinedColorMaps: MutableMap<Column, MutableColorMap> = HashMap()
    private val _customColorMaps: MutableMap<Column, MutableColorMap> = HashMap()

    protected val formatFactory = FormatFactory.getInstance()

    /**
     * The timer is created before any listener is registered, because every listener path below
     * ends in a schedule method that restarts it.
     */
    init {
        _listeners = CollectionFactory.copyOnWriteArrayList()
        _executor = if (_useExecutor) {
            // The pool is named after the runtime class through self, so each subclass gets its
            // own name.
            CPHelper.getInstance().newFixedThreadPool(self::class.simpleName!!, 0, 1)
        } else {
            null
        }
        // Firing only calls scheduleUpdateWorker; which stages run is decided there by the dirty
        // flags.
        _scheduleUpdateTimer = cpHelper.createTimer("TreeMapModelUpdater", TIMER_DELAY, true, object : CPTimerListener {
            override fun timerTriggered() {
                scheduleUpdateWorker()
            }
        })
        // Only the first matching flag is handled. A group-by event does not also clear the cache,
        // since the worker redoes layout and colors after any group-by and clears the cache when
        // it finishes. An event with none of the flags is passed on as an all-false TreeMapEvent,
        // so views can repaint without recomputation.
        settings.addTreeMapSettingsListener(object : TreeMapSettingsListener {
            override fun settingsChanged(event: TreeMapSettingsEvent) {
                if (event.isUpdateGroupBy()) {
                    scheduleUpdateGroupBy()
                } else if (event.isClearAggregationCache()) {
                    clearAggregationCache()
                    scheduleUpdateLayout()
                } else if (event.isUpdateLayout()) {
                    scheduleUpdateLayout()
                } else if (event.isUpdateColors()) {
                    scheduleUpdateColors()
                } else {
                    fireTreeMapChanged(TreeMapEvent(false, false, false))
                }
            }
        })
        // Computes the normalized light source once, before any worker run.
        normalizeLightSource()
        probing.addSingleSelectionListener(object : SingleSelectionListener<AbstractTreeMapNode<Row, Column>> {
            override fun selectionChanged(event: SingleSelectionEvent<AbstractTreeMapNode<Row, Column>>) {
                // Example: probing a leaf two levels below the root highlights the leaf, its
                // parent and the root, collected upward until getParent returns null. Clearing the
                // probe clears highlighting.
                var node: AbstractTreeMapNode<Row, Column>? = event.currentSelection
                if (node != null) {
                    // Highlight the probed node and all its ancestors
                    val toHighlight = ArrayList<AbstractTreeMapNode<Row, Column>>()
                    while (node != null) {
                        toHighlight.add(node)
                        node = getParent(node)
                    }
                    highlighting.setSelectedIterable(toHighlight)
                } else {
                    highlighting.clearSelection()
                }
            }
        })
        // Filter and search only mark the layout dirty; the worker marks colors dirty after the
        // layout.
        filter.addFilterListener(object : FilterListener<AbstractTreeMapNode<Row, Column>> {
            override fun filterChanged(event: FilterEvent<AbstractTreeMapNode<Row, Column>>) {
                scheduleUpdateLayout()
            }
        })
        search.addFilterListener(object : FilterListener<AbstractTreeMapNode<Row, Column>> {
            override fun filterChanged(event: FilterEvent<AbstractTreeMapNode<Row, Column>>) {
                scheduleUpdateLayout()
            }
        })
        // Changing the laid-out node discards the selection, then lays out again from the new
        // current root.
        _currentRoot.addPropertyListener(object : PropertyListener<AbstractTreeMapNode<Row, Column>?> {
            override fun propertyChanged(event: PropertyEvent<AbstractTreeMapNode<Row, Column>?>) {
                selection.clearSelection()
                scheduleUpdateLayout()
            }
        })
    }

    /**
     * @return  Whether the model is dirty.
     */
    override fun isDirty() = _colorsDirty || _layoutDirty || _groupByDirty

    /**
     * @return  The categorical columns for the [TreeMapModel.settings.groupByColumns] property.
     */
    override val groupByColumns: Iterable<Column>
        get() = Iterables.conditional(getTreeMapColumns(true), object : Iterables.Condition<Column> {
            // Keeps the null entry, columns whose values are not all unique, and any array column
            // even if its values are unique.
            override fun apply(param: Column?) = (param == null || isEveryValueUnique(param).not()) || cpHelper.isArray(getColumnClass(param)!!)
        })

    /**
     * @return  The numerical columns for the [TreeMapModel.settings.sizeColumn] property.
     */
    override val sizeColumns: Iterable<Column>
        get() = Iterables.conditional(getTreeMapColumns(true), object : Iterables.Condition<Column> {
            // Null stays selectable; otherwise only numeric or temporal columns qualify as a size.
            override fun apply(param: Column?) = param == null || isNumericType(param) || isTemporalType(param)
        })

    /**
     * @return  The non-array columns for the [TreeMapModel.settings.colorColumn] property.
     */
    override val colorColumns: Iterable<Column>
        get() = Iterables.conditional(getTreeMapColumns(true), object : Iterables.Condition<Column> {
            // Any non-array column can color, including strings, which doColors aggregates through
            // getAggregateValue.
            override fun apply(param: Column?) = param == null || cpHelper.isArray(getColumnClass(param)!!).not()
        })

    /**
     * @return  The numerical columns for the [TreeMapModel.settings.heightColumn] property.
     */
    override val heightColumns: Iterable<Column>
        get() = Iterables.conditional(getTreeMapColumns(true), object : Iterables.Condition<Column> {
            // Uses the same numeric-or-temporal test as sizeColumns; the viewport reserves room
            // for heights only for such a column.
            override fun apply(param: Column?) = param == null || isNumericType(param) || isTemporalType(param)
        })

    /**
     * @return  The non-visual columns for the [TreeMapModel.settings.labelsColumns] property.
     */
    override val labelsColumns: Iterable<Column>
        get() = Iterables.conditional(getTreeMapColumns(false), object : Iterables.Condition<Column> {
            // Built without the null entry; visual-typed columns are excluded from labels and from
            // tooltips alike.
            override fun apply(param: Column?) = param != null && isVisualType(param).not()
        })

    /**
     * @return  The non-visual columns available for tooltips.
     */
    override val tooltipColumns: Iterable<Column>
        get() = Iterables.conditional(getTreeMapColumns(false), object : Iterables.Condition<Column> {
            override fun apply(param: Column?) = param != null && isVisualType(param).not()
        })

    /**
     * Example: with three columns and includeNone true, the list is null followed by columns 0, 1
     * and 2 in index order.
     */
    override fun getTreeMapColumns(includeNone: Boolean) = buildList<Column?> {
        // Enable to select nothing
        if (includeNone) {
            add(null)
        }
        for (c in 0 until columnCount) {
            add(getTreeMapColumn(c))
        }
    }

    /**
     * A column whose class is unknown counts as neither numeric, temporal nor visual.
     */
    override fun isNumericType(column: Column?): Boolean {
        val type = getColumnClass(column)
        return type != null && cpHelper.isNumericType(type)
    }

    override fun isTemporalType(column: Column?): Boolean {
        val type = getColumnClass(column)
        return type != null && cpHelper.isTemporalType(type)
    }

    override fun isVisualType(column: Column?): Boolean {
        val type = getColumnClass(column)
        return type != null && cpHelper.isVisualType(type)
    }

    /**
     * Initialize default settings using the model values.
     */
    protected fun initDefaults() {

        // Label is the first string column, group by the second one or the first array column
        var label: Column? = null
        var groupBy: Column? = null
        var background: Column? = null
        var size: Column? = null
        var height: Column? = null
        var color: Column? = null

        // Columns for group by and labels
        var firstCategorical: Column? = null
        var secondCategorical: Column? = null
        // Scans String columns. The first becomes the label candidate, and scanning stops at the
        // second, which becomes the group-by candidate only if some value repeats. Example: Name
        // with unique values followed by Region with repeats gives label Name and group-by Region;
        // if Region were unique, this scan would supply no group-by.
        for (c in 0 until columnCount) {
            if (getColumnClass(getTreeMapColumn(c)!!) == String::class) {
                if (firstCategorical != null) {
                    // Only group by a column whose values are not all unique
                    if (!isEveryValueUnique(getTreeMapColumn(c)!!)) {
                        secondCategorical = getTreeMapColumn(c)
                    }
                    break
                } else {
                    firstCategorical = getTreeMapColumn(c)
                }
            }
        }

        // First array column
        for (c in 0 until columnCount) {
            // The first array column overrides any String candidate for group-by.
            if (cpHelper.isArray(getColumnClass(getTreeMapColumn(c)!!)!!)) {
                secondCategorical = getTreeMapColumn(c)
                break
            }
        }

        // The targets start null, so each candidate found by the scans is taken as is.
        if (label == null && firstCategorical != null) {
            label = firstCategorical
        }
        if (groupBy == null && secondCategorical != null) {
            groupBy = secondCategorical
        }

        // First visual column
        var firstVisual: Column? = null
        for (c in 0 until columnCount) {
            // Picks the first visual column whose class is not a Color as the background.
            if (getTreeMapColumn(c) != null && isVisualType(getTreeMapColumn(c)!!) && !cpHelper.isAssignableFrom(Color::class, getColumnClass(getTreeMapColumn(c)!!)!!) && firstVisual == null) {
                firstVisual = getTreeMapColumn(c)
                break
            }
        }
        if (background == null && firstVisual != null) {
            background = firstVisual
        }

        // Columns for size and height
        var firstNumerical: Column? = null
        var secondNumerical: Column? = null
        // The first numeric column becomes the size, and the second is kept as the color fallback.
        for (c in 0 until columnCount) {
            if (cpHelper.isNumericType(getColumnClass(getTreeMapColumn(c)!!)!!)) {
                if (firstNumerical != null) {
                    secondNumerical = getTreeMapColumn(c)
                    break
                } else {
                    firstNumerical = getTreeMapColumn(c)
                }
            }
        }
        if (size == null && firstNumerical != null) {
            size = firstNumerical
        }

        // First color column
        var firstColor: Column? = null
        // A Color-typed column is preferred for coloring, since doColors can use such values as
        // colors directly.
        for (c in 0 until columnCount) {
            if (cpHelper.isAssignableFrom(Color::class, getColumnClass(getTreeMapColumn(c)!!)!!)) {
                firstColor = getTreeMapColumn(c)
                break
            }
        }
        if (color == null && firstColor != null) {
            color = firstColor
        }

        // Fall back to a numerical column
        if (color == null) {
            // Example: numeric Sales and Profit with no Color column give size Sales and color
            // Profit. With Sales alone, Sales both sizes and colors.
            if (secondNumerical != null) {
                color = secondNumerical
            } else {
                color = firstNumerical
            }
        }

        // Without a group-by candidate the existing groupByColumns are kept, and a group-by is
        // scheduled directly so the tree still gets built.
        if (groupBy != null) {
            settings.groupByColumns = listOf(groupBy)
        } else {
            scheduleUpdateGroupBy()
        }
        settings.labelsColumns = listOfNotNull(label)
        settings.sizeColumn = size
        // height is not assigned by any scan above, so this clears the height column.
        settings.heightColumn = height
        settings.colorColumn = color
        settings.backgroundColumn = background
        var count = 0
        // Turns on popups for the first five String or numeric columns, in index order.
        for (c in 0 until columnCount) {
            if (count < 5 && (cpHelper.isAssignableFrom(String::class, getColumnClass(getTreeMapColumn(c)!!)!!) || isNumericType(getTreeMapColumn(c)))) {
                settings.setShowPopup(getTreeMapColumn(c)!!, true)
                count++
            }
        }
        // Every numeric column shows its label.
        for (c in 0 until columnCount) {
            if (isNumericType(getTreeMapColumn(c)!!)) {
                settings.getColumnSettings(getTreeMapColumn(c)!!).showLabel = true
            }
        }

    }

    /**
     * Cancels the running worker before flagging, so it stops at its next check instead of
     * finishing a stale group-by. The worker that follows redoes layout and colors as well.
     */
    protected fun scheduleUpdateGroupBy() {
        cancelDoUpdate()
        _groupByDirty = true
        if (_useTimer) {
            _scheduleUpdateTimer.restart()
        } else {
            scheduleUpdateWorker()
        }
    }


    /**
     * Does nothing until settings.dimension has a positive width and height. The dirty flags stay
     * set, so a later call does the pending work.
     */
    fun scheduleUpdateWorker() {
        val dimension: Dimension? = settings.dimension
        if (dimension != null && dimension.width > 0.0 && dimension.height > 0.0) {

            // A finished earlier future is read once so that an exception from it is printed;
            // IllegalStateException is ignored.
            if (workerFuture != null && workerFuture!!.isDone) {
                try {
                    workerFuture!!.get()
                } catch (e: IllegalStateException) {
                    // Ignore
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Flags the previous worker before the field is overwritten, so that worker bails out
            // at its next check.
            cancelDoUpdate()

            // A fresh Worker is made each time, since cancel leaves the old one flagged.
            worker = Worker()

            if (_useExecutor && _executor != null) {
                try {
                    // Submission failures are printed and leave workerFuture pointing at the
                    // previous future.
                    workerFuture = _executor.submit(worker!!)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            } else {
                try {
                    // Synchronous path: the worker runs on the calling thread, and the field is
                    // cleared afterwards.
                    worker!!.call()
                    worker = null
                } catch (t: Throwable) {
                    t.printStackTrace()
                }

            }

        }
    }

    /**
     * Cancel a long-term update.
     */
    private fun cancelDoUpdate() {
        // Sets the worker's cooperative flag, which every stage checks; with thread cancel enabled
        // it also cancels the future.
        if (_useThreadCancel) {
            worker?.cancel()
            workerFuture?.cancel(true)
        } else {
            worker?.cancel()
        }
    }

    /**
     * Called from the initializer of settings while construction is still running. this is passed
     * to DefaultTreeMapSettings before the fields declared after settings and the init block are
     * set up.
     */
    protected fun createSettings(): TreeMapSettings<Column> = DefaultTreeMapSettings(this, colorFactory, fontFactory, colorMapFactory)

    /**
     * Lists all values in a sub-tree corresponding to the given column.
     *
     * @param parent TreeMapNode of the (sub-)tree.
     * @param column the column.
     * @return DoubleArray list of values.
     */
    private fun getValues(parent: AbstractTreeMapNode<Row, Column>, column: Column?): DoubleArray {
        // Makes two passes over the subtree in preorder. The first counts the leaves that neither
        // filter nor search rejects and that hold a non-null number; the second fills an array of
        // that size in the same order. A non-Number value fails the cast. Example: leaves holding
        // 3, null and 5 give [3.0, 5.0]. The bound on i keeps the fill from writing past the array
        // if values change between passes.
        var count = 0
        for (child in preorderEnumeration(parent)) {
            if (hasNoChildren(child) && !filter.isFiltered(child) && !search.isFiltered(child)) {
                val value = getValueAt(child, column) as Number?
                if (value != null)
                    count++
            }
        }
        val result = DoubleArray(count)
        var i = 0
        for (child in preorderEnumeration(parent)) {
            if (hasNoChildren(child)) {
                if (!filter.isFiltered(child) && !search.isFiltered(child)) {
                    val value = getValueAt(child, column) as Number?
                    if (value != null && i < result.size) {
                        result[i] = value.toDouble()
                        i++
                    }
                }
            }
        }

        return result
    }

    /**
     * Returns an array with all values weighted by their relative size.
     *
     * This method is similar to [getValues], instead it will not return the raw values but
     * instead the values weighted by their size. If its size is rather small (~0) the value contributes
     * less to the result than it does if it is rather large (~1).
     *
     * @see getValues
     * @param parent TreeMapNode of the (sub-)tree.
     * @param column the column.
     * @return DoubleArray list of values.
     */
    private fun getSizeWeightedValues(parent: AbstractTreeMapNode<Row, Column>, column: Column?): DoubleArray {

        // How many elements do we need
        var count = 0
        // Counts leaves by filter only; search is not applied here, unlike in getValues.
        for (child in preorderEnumeration(parent)) {
            if (hasNoChildren(child) && !filter.isFiltered(child)) {
                val value = getValueAt(child, column) as Number?
                if (value != null) {
                    count++
                }
            }
        }
        val result = DoubleArray(count)
        var i = 0
        // Each value is scaled by its leaf size over the parent's sumSize. When sumSize equals the
        // total of those leaf sizes, the entries add up to a size-weighted mean. Example: values
        // 10 and 20 with sizes 1 and 3 and sumSize 4 give 2.5 and 15.0, totalling 17.5. A sumSize
        // of 0 yields NaN or infinite entries.
        val sumSize = getSumSize(parent)
        for (child in preorderEnumeration(parent)) {
            if (hasNoChildren(child) && !filter.isFiltered(child)) {
                val value = getValueAt(child, column) as Number?
                if (value != null && i < result.size) {
                    result[i] = value.toDouble() * child.size / sumSize
                    i++
                }
            }
        }

        return result
    }

    /**
     * Called when settings request it, before each layout, and after each completed worker run,
     * since cached aggregates depend on sizes, filters and settings.
     */
    protected fun clearAggregationCache() {
        _aggregationCache.clear()
    }

    /**
     * Builds the empty root that doGroupBy fills. The worker passes the first group-by column, or
     * the size column when there is none.
     */
    protected abstract fun createRootNode(groupByColumn: Column?): AbstractTreeMapNode<Row, Column>

    /**
     * Starts updating the colors.
     */
    protected fun scheduleUpdateColors() {
        // Only the color stage is flagged, so group-by and layout are reused unless they are dirty
        // too.
        cancelDoUpdate()
        _colorsDirty = true
        if (_useTimer) {
            _scheduleUpdateTimer.restart()
        } else {
            scheduleUpdateWorker()
        }
    }

    /**
     * Normalize light source
     */
    fun normalizeLightSource() {
        // Example: a source of (1, 1, 0) gives about (0.707, 0.707, 0). An all-zero source gives
        // length 0 and NaN components.
        val lx = settings.lightSourceX
        val ly = settings.lightSourceY
        val lz = settings.lightSourceZ
        val len = sqrt(lx * lx + ly * ly + lz * lz)
        normalizedLightSourceX = lx / len
        normalizedLightSourceY = ly / len
        normalizedLightSourceZ = lz / len
    }

    /**
     * Listeners are notified in list order on the calling thread.
     */
    protected fun fireTableModelChanged() {
        for (treeMapListener in _listeners) {
            treeMapListener.tableModelChanged()
        }
    }

    /**
     * Called from the settings listener and from the worker at the end of a run, so listeners may
     * be notified on the worker thread.
     */
    fun fireTreeMapChanged(treeMapEvent: TreeMapEvent) {
        for (treeMapListener in _listeners) {
            treeMapListener.treeMapChanged(treeMapEvent)
        }
    }

    /**
     * Indices that getTreeMapColumn does not resolve are dropped, so the result can be shorter
     * than the arguments.
     */
    override fun getTreeMapColumns(vararg columns: Int): List<Column> = columns.indices.map { i -> getTreeMapColumn(columns[i]) }.filterNotNull()

    override fun getTreeMapColumns(vararg columns: Column): List<Column> = columns.toList().filterNotNull()

    /**
     * Names are resolved through getTreeMapColumnByName; unknown names are dropped.
     */
    override fun getTreeMapColumns(vararg columnNames: String): List<Column> = columnNames.indices.map { i -> getTreeMapColumnByName(columnNames[i]) }.filterNotNull()

    /**
     * Fills the tree below parent. The worker ignores the result and checks its own cancel flag
     * afterwards.
     */
    protected abstract fun doGroupBy(parent: AbstractTreeMapNode<Row, Column>?, worker: TreeMapWorker?): Boolean

    /**
     * Sizes are computed before the cache is cleared and before shapes are assigned, since layout
     * divides each parent's area by sumSize and cached aggregates may depend on the old sizes.
     * Returns the cancelled flag of doLayoutChildren, or false when no dimension is set.
     */
    protected fun doLayout(parent: AbstractTreeMapNode<Row, Column>, worker: TreeMapWorker): Boolean {
        maximumSize = 0.0
        computeSize(parent, worker)

        // Clear the aggregation cache before the layout
        clearAggregationCache()

        // Viewport
        val dim = settings.dimension
        return if (dim != null) {
            val viewport = viewport
            // Layout
            setShape(parent, viewport)
            doLayoutChildren(parent, worker)
        } else {
            // Do not do a layout if the viewport is not set
            false
        }
    }

    /**
     * Requires settings.dimension to be set. It insets by half the border on every side; example:
     * 800 by 600 with border 2 gives (1, 1, 798, 598).
     */
    protected val viewport: Rectangle2D
        get() {
            val dim = settings.dimension!!
            val d = dim
            val heightColumn = settings.heightColumn

            val border = settings.defaultColumnSettings.borderThickness
            // Inset by half the border on each side
            val halfBorder = border / 2
            val viewport: Rectangle2D
            viewport = if (heightColumn != null && (isNumericType(heightColumn) || isTemporalType(heightColumn))) {
                // With a height column, room is reserved for the extruded height. Example:
                // maximumHeight 0.1 on 800 by 600 gives shift -60; with two levels whose left
                // space is 10 each, xShift = -min(0, -60 + 20) = 40, so with border 2 the viewport
                // starts at x 41 with width 758.
                val shift = (-settings.maximumHeight * Math.min(d.width, d.height)).toInt()
                val la = settings.defaultColumnSettings.labeling
                val levels = settings.groupByColumns.size
                val xShift = -Math.min(0.0, (shift + levels * la!!.getLeftSpace(this)).toDouble())
                val yShift = -Math.min(0.0, (shift + levels * la.getTopSpace(this)).toDouble())
                Rectangle2D.Double(xShift + halfBorder, yShift + halfBorder, d.width - xShift - border, d.height - yShift - border)
            } else {
                Rectangle2D.Double(0 + halfBorder.toDouble(), 0 + halfBorder.toDouble(), d.width - border, d.height - border)
            }
            return viewport
        }


    /**
     * Order matters: parents aggregate the leaf sizes from the first step, and sumSize adds up the
     * sizes from the first two steps.
     */
    protected fun computeSize(root: AbstractTreeMapNode<Row, Column>, worker: TreeMapWorker?) {
        computeSizeLeafs(root, worker)
        computeSizeParents(root, worker)
        computeSumSize(root, worker)
    }


    /**
     * Visit the leafs to calculate their size for the given size column.
     * @param root TreeMapNode of the (sub-)tree.
     */
    protected fun computeSizeLeafs(root: AbstractTreeMapNode<Row, Column>, worker: TreeMapWorker?) {
        // A missing min or max for the size column falls back to the range 0 to 1 for the scale
        // transform. The worker is not consulted, so this pass cannot be cancelled.
        val sizeColumn = settings.sizeColumn
        var min = getNumericMin(sizeColumn)
        var max = getNumericMax(sizeColumn)
        if (min == null || max == null) {
            min = 0.0
            max = 1.0
        }
        val scale = settings.getColumnSettings(sizeColumn).scale

        val hideFilterResults = settings.isHideFilterResults!!
        val hideSearchResults = settings.isHideSearchResults!!

        for (node in rowNode.values) {
            var size: Double
            // Hidden filter or search results get size 0 so they take no area. Parents get 0 here;
            // their size comes from computeSizeParents.
            if (hideFilterResults && filter.isFiltered(node)) {
                size = 0.0
            } else if (hideSearchResults && search.isFiltered(node)) {
                size = 0.0
            } else if (hasNoChildren(node)) {
                // With no size column, or for a leaf that is the root, each leaf counts 1 so all
                // leaves get equal area. Non-numeric values count 0.
                if (sizeColumn == null || isRoot(node)) {
                    size = 1.0
                } else {
                    val value = getValueAt(node, sizeColumn)
                    if (value != null) {
                        size = if (value is Number) {
                            scale!!.transform(value.toDouble(), min, max)
                        } else {
                            0.0
                        }
                    } else {
                        size = 0.0
                    }
                }
            } else {
                size = 0.0
            }

            // NaN and infinite sizes become 0, and negative sizes are clamped to 0; maximumSize
            // tracks leaves only.
            if (java.lang.Double.isInfinite(size) || java.lang.Double.isNaN(size)) {
                node.size = 0.0
            } else {
                node.size = Math.max(0.0, size)
                if (node.hasNoChildren()) {
                    maximumSize = Math.max(maximumSize, size)
                }
            }

        }
    }

    /**
     * Recursively calculates the size of each parent node based on the size already determined by the leafs.
     *
     * @param parent TreeMapNode of the (sub-)tree.
     */
    protected fun computeSizeParents(parent: AbstractTreeMapNode<Row, Column>, worker: TreeMapWorker?) {
        // Skipped for leaves and once the worker is cancelled. Under SUM, or with no size column,
        // a parent's size is the sum of its children's sizes, each computed recursively first.
        if (!parent.isLeaf && (worker == null || !worker.isCancelled())) {
            var size: Double?
            val sizeColumn = settings.sizeColumn
            if (sizeColumn == null || settings.getColumnSettings(sizeColumn).aggregation == AggregationFactory.SUM_AGGREGATION) {
                val sumSizes = DoubleArray(getChildCount(parent))
                var c = 0
                for (child in getChildren(parent)) {
                    computeSizeParents(child, worker)
                    val value = child.size
                    sumSizes[c] = value
                    c++
                }
                size = AggregationFactory.SUM_AGGREGATION.aggregate(sumSizes)

            } else {
                // Visit all children
                for (child in getChildren(parent)) {
                    computeSizeParents(child, worker)
                }

                // 1. Count
                var count = 0
                // Other aggregations work on the sizes of every unfiltered leaf in the subtree
                // whose raw size value is not null, rather than on child sizes. Example: an
                // averaging aggregation over leaf sizes 2 and 4 gives 3. When the aggregation
                // returns null, the leaf count is used.
                for (child in preorderEnumeration(parent)) {
                    if (isLeaf(child) && !filter.isFiltered(child)) {
                        val value = getValueAt(child, sizeColumn) as Number?
                        if (value != null)
                            count++
                    }
                }

                // 2. Fill
                val sizeValues = DoubleArray(count)
                var i = 0
                for (child in preorderEnumeration(parent)) {
                    if (isLeaf(child) && !filter.isFiltered(child)) {
                        val value = getValueAt(child, sizeColumn) as Number?
                        if (value != null && i < sizeValues.size) {
                            sizeValues[i] = child.size
                            i++
                        }
                    }
                }

                val aggregation = settings.getColumnSettings(sizeColumn).aggregation
                val d: Double? = aggregation!!.aggregate(sizeValues)
                size = d ?: count.toDouble()
            }
            // A null, NaN or infinite result becomes 0, and a negative one is clamped to 0.
            if (size == null || java.lang.Double.isInfinite(size) || java.lang.Double.isNaN(size)) {
                parent.size = 0.0
            } else {
                parent.size = Math.max(0.0, size)

                if (parent.hasNoChildren()) {
                    maximumSize = Math.max(maximumSize, size)
                }
            }
        }
    }

    /**
     * Recursively calculates the sum of the size of each node in the subtree based on each leaf size.
     * This method assumes that the size of the leafs has been determined before doing the calculation.
     * This sum is used by the layout algorithm.
     *
     * @param node TreeMapNode of the (sub-)tree.
     */
    protected open fun computeSumSize(node: AbstractTreeMapNode<Row, Column>, worker: TreeMapWorker?) {
        // sumSize is the sum of the direct children's sizes, not of their sumSize, and can differ
        // from the node's own size under non-SUM aggregations. Example: leaf children of size 2
        // and 3 under a maximum-style aggregation give size 3 but sumSize 5, and layout divides
        // the parent area by 5.
        if (!node.isLeaf && (worker == null || !worker.isCancelled())) {
            var size = 0.0

            val sumSizes = DoubleArray(getChildCount(node))
            var c = 0
            for (child in getChildren(node)) {
                computeSumSize(child, worker)
                val value = child.size
                sumSizes[c] = value
                c++
            }

            val d: Double? = AggregationFactory.SUM_AGGREGATION.aggregate(sumSizes)
            // Relies on SUM returning a value for any array, including an empty one.
            size = d!!

            node.sumSize = size
        }
    }

    /**
     * Executes the layout algorithms for all nodes in a sub-tree. This includes the allocation and ordering of the nested
     * shapes.
     *
     * @param currentRoot TreeMapNode of the (sub-)tree.
     * @return true if the layout has been cancelled.
     */

    protected fun doLayoutChildren(currentRoot: AbstractTreeMapNode<Row, Column>, worker: TreeMapWorker): Boolean {
        // Runs four phases, each skipped once cancellation is seen: startLayout on the root
        // bounds, a postorder pass of depthFirstLayout, a breadth-first pass that nests and places
        // children from the top down, and finishLayout. Returns true if any phase was skipped or
        // interrupted.
        var cancelled = false
        if (!cancelled && !worker.isCancelled()) {
            val rootAlgorithm = settings.getColumnSettings(getGroupByColumn(currentRoot)).algorithm
            rootAlgorithm.startLayout(getShape(currentRoot)!!.bounds2D, this, currentRoot, worker)
        } else {
            cancelled = true
        }

        if (!cancelled && !worker.isCancelled()) {
            // depthFirstIterator yields children before parents. The node's own shape is passed
            // only for the current root; other parents get null.
            val d = depthFirstIterator(currentRoot)
            for (node in d) {
                if (!worker.isCancelled()) {
                    if (!hasNoChildren(node)) {
                        val columnSettings = settings.getColumnSettings(getGroupByColumn(node))
                        // Column settings without an ordering direction sort descending.
                        val orderingDirection: Ordering.SortOrder = if (columnSettings.orderingDirection != null) columnSettings.orderingDirection!! else Ordering.SortOrder.Descending

                        val children = getChildren(node).toList().toTypedArray()
                        val sort = columnSettings.ordering.sort(this, children, orderingDirection)

                        if (sort.size != 0) {

                            val algorithm = columnSettings.algorithm
                            val horizontalVanishingPoint = columnSettings.orderingHorizontalVanishingPoint
                            val verticalVanishingPoint = columnSettings.orderingVerticalVanishingPoint

                            // Layout depth first
                            algorithm.depthFirstLayout<AbstractTreeMapNode<Row, Column>, Row, Column>(if (currentRoot === node) getShape(node) else null,
                                    node, sort, getSumSize(node), horizontalVanishingPoint, verticalVanishingPoint, this, worker)
                        }
                    }
                } else {
                    cancelled = true
                    break
                }
            }
        } else {
            cancelled = true
        }

        if (!cancelled && !worker.isCancelled()) {
            // Breadth-first order ensures a parent's shape exists before its children are placed
            // inside its nested shape.
            val d2 = breadthFirstIterator(currentRoot)
            var progress = 0
            for (node in d2) {
                if (!worker.isCancelled()) {
                    if (!hasNoChildren(node)) {
                        if (currentRoot === getParent(node)) {
                            // Progress counts only the children of the current root that
                            // themselves have children. Example: four such children report 0, 24,
                            // 49 and 74.
                            setProgress(progress * 99 / getChildCount(currentRoot))
                            progress++
                        }

                        val children = getChildren(node).toList().toTypedArray()

                        val columnSettings = settings.getColumnSettings(getGroupByColumn(node))
                        val ordering = columnSettings.orderingDirection ?: Ordering.SortOrder.Descending
                        val sort = columnSettings.ordering.sort(this, children, ordering)

                        if (sort.size != 0) {

                            val algorithm = columnSettings.algorithm
                            var shape = getShape(node)
                            // When the algorithm cannot work with this shape, the nested shape and
                            // the children's shapes are cleared so no stale geometry remains below
                            // it.
                            if (algorithm.isCompatible(shape)) {
                                // Calculate nested shape
                                shape = columnSettings.nesting!!.getNested(this, currentRoot, node, shape!!)
                                node.nestedShape = shape

                                val horizontalVanishingPoint = columnSettings.orderingHorizontalVanishingPoint
                                val verticalVanishingPoint = columnSettings.orderingVerticalVanishingPoint

                                algorithm.breadthFirstLayout<AbstractTreeMapNode<Row, Column>, Row, Column>(shape, node, sort,
                                        getSumSize(node), horizontalVanishingPoint, verticalVanishingPoint,
                                        this, worker)
                            } else {
                                node.nestedShape = null
                                for (child in sort) {
                                    child.shape = null
                                }
                            }
                        }
                    }
                } else {
                    cancelled = true
                    break
                }
            }
        } else {
            cancelled = true
        }

        if (!cancelled && !worker.isCancelled()) {
            // Finishing uses the algorithm of the current root's children group-by column and the
            // full dimension rectangle, not the inset viewport.
            val rootAlgorithm = settings.getColumnSettings(getChildrenGroupByColumn(currentRoot)).algorithm
            rootAlgorithm.finishLayout(Rectangle2D.Double(0.0, 0.0, settings.dimension!!.width, settings.dimension!!.height), this, currentRoot)
        } else {
            cancelled = true
        }

        return cancelled
    }

    override fun getSumSize(node: AbstractTreeMapNode<Row, Column>): Double {
        return node.sumSize
    }

    /**
     * Walks the subtree in preorder and returns true if the worker was cancelled midway. It does
     * nothing without a color column.
     */
    protected fun doColors(node: AbstractTreeMapNode<Row, Column>, worker: TreeMapWorker?): Boolean {

        var interrupted = false

        val colorColumn: Column? = settings.colorColumn
        if (colorColumn != null) {
            val colorMap: ColorMap? = getColorMap()
            // Start from the specified node to the leaves
            for (child in preorderEnumeration(node)) {
                if (worker != null && worker.isCancelled()) {
                    interrupted = true
                    break
                }

                // Leaves are colored from their raw value: through the color map, otherwise the
                // value itself if it is a Color, otherwise light gray.
                if (hasNoChildren(child)) {
                    val nodeValue = getValueAt(child, colorColumn)
                    if (colorMap != null) {
                        val color = colorMap.getColor(nodeValue)
                        setColor(child, color)
                    } else if (nodeValue != null && nodeValue is Color) {
                        setColor(child, nodeValue as Color?)
                    } else {
                        setColor(child, colorFactory.lightGray)
                    }
                } else {
                    // Aggregate the values of the children
                    val value: Any? = if (cpHelper.isAssignableFrom(Number::class, getColumnClass(colorColumn)!!)) {
                        val sizes = getSizeWeightedValues(child, colorColumn)
                        AggregationFactory.SIZE_WEIGHTED_AGGREGATION.aggregate(sizes)
                    } else {
                        getAggregateValue(child, colorColumn)
                    }
                    if (colorMap != null) {
                        val color = colorMap.getColor(value)
                        setColor(child, color)
                    } else if (value != null && value is Color) {
                        setColor(child, value as Color?)
                    } else {
                        setColor(child, colorFactory.lightGray)
                    }

                }
            }
        }
        return interrupted
    }

    /**
     * Returns the color map of the current color column.
     *
     * @return [ColorMap] model representing the color map in this column.
     */
    protected fun getColorMap(): MutableColorMap? {
        val column = settings.colorColumn
        return getColorMap(column)
    }

    /**
     * For a non-null column, a default color map is created on first use, registered with
     * colorMapListener and stored in the column settings, so later calls return that same map.
     */
    override fun getColorMap(column: Column?): MutableColorMap? {
        val customColorMap: MutableColorMap?
        if (column != null) {
            // User defined color map also named custom
            val columnSettings = settings.getColumnSettings(column)
            var colorMap = columnSettings.colorMap
            if (colorMap == null) {
                colorMap = createDefaultColorMap(column)
                colorMap.addColorMapListener(colorMapListener)
                columnSettings.colorMap = colorMap
            }
            customColorMap = colorMap
        } else {
            customColorMap = null
        }
        return customColorMap
    }

    /**
     * Created once per column and kept in _categoricalColorMaps.
     */
    override fun getCategoricalColorMap(column: Column): MutableColorMap {
        var colorMap: MutableColorMap? = _categoricalColorMaps[column]
        if (colorMap == null) {
            colorMap = createCategoricalColorMap(column)
            _categoricalColorMaps[column] = colorMap
        }
        return colorMap
    }

    protected abstract fun createCategoricalColorMap(column: Column?): MutableColorMap

    protected abstract fun createDefaultColorMap(column: Column): MutableColorMap

    /**
     * Continuous map over the column's numeric min and max, created once per column.
     */
    override fun getPredefinedColorMap(column: Column): MutableColorMap {
        var colorMap = _predefinedColorMaps[column]
        if (colorMap == null) {
            colorMap = colorMapFactory.createAutoContinuousColorMap(getNumericMin(column) as Number?, getNumericMax(column) as Number?)
            _predefinedColorMaps[column] = colorMap
        }
        return colorMap
    }

    /**
     * Segmented map over the same range, cached separately from the continuous one.
     */
    override fun getCustomColorMap(column: Column): MutableColorMap {
        var colorMap = _customColorMaps[column]
        if (colorMap == null) {
            colorMap = colorMapFactory.createAutoSegmentedColorMap(getNumericMin(column) as Number?, getNumericMax(column) as Number?)
            _customColorMaps[column] = colorMap
        }
        return colorMap
    }

    /**
     * Returns the size of a node. This size is calculated with the size of each leaf.
     *
     * @param node TreeMapNode representing the node.
     * @return Double size.
     */
    override fun getSize(node: AbstractTreeMapNode<Row, Column>): Double {
        return node.size
    }

    override fun setShape(node: AbstractTreeMapNode<Row, Column>, shape: Shape?) {
        node.shape = shape
    }

    override fun getShape(node: AbstractTreeMapNode<Row, Column>): Shape? {
        return node.shape
    }

    override fun setNestedShape(node: AbstractTreeMapNode<Row, Column>, nestedShape: Shape?) {
        node.nestedShape = nestedShape
    }

    /**
     * Fails with NullPointerException when no nested shape is set, as for nodes cleared in the
     * breadth-first layout pass.
     */
    override fun getNestedShape(node: AbstractTreeMapNode<Row, Column>): Shape {
        return node.nestedShape!!
    }

    override fun getBounds(node: AbstractTreeMapNode<Row, Column>): Rectangle2D {
        // Fails with NullPointerException when the node has no bounds.
        return node.bounds!!
    }

    override fun getLevel(node: AbstractTreeMapNode<Row, Column>): Int {
        return node.level
    }

    override fun getGroupByColumn(node: AbstractTreeMapNode<Row, Column>): Column? {
        return node.groupByColumn
    }

    override fun getChildrenGroupByColumn(node: AbstractTreeMapNode<Row, Column>): Column? {
        return node.childrenGroupByColumn
    }

    override fun hasNoChildren(node: AbstractTreeMapNode<Row, Column>): Boolean {
        return node.hasNoChildren()
    }

    /**
     * Model code uses both hasNoChildren and isLeaf, and each is delegated separately to the node.
     */
    override fun isLeaf(node: AbstractTreeMapNode<Row, Column>) = node.isLeaf

    override fun parentPreorderEnumeration(parent: AbstractTreeMapNode<Row, Column>): Iterable<AbstractTreeMapNode<Row, Column>> {
        return object : Iterable<AbstractTreeMapNode<Row, Column>> {
            override fun iterator(): Iterator<AbstractTreeMapNode<Row, Column>> = ParentPreorderIterator(this@AbstractTreeMapModel, parent)
        }
    }

    override fun preorderEnumeration(parent: AbstractTreeMapNode<Row, Column>): Iterable<AbstractTreeMapNode<Row, Column>> {
        return object : Iterable<AbstractTreeMapNode<Row, Column>> {
            override fun iterator(): Iterator<AbstractTreeMapNode<Row, Column>> = PreorderIterator(this@AbstractTreeMapModel, parent)
        }
    }

    /**
     * Each call to iterator starts a new traversal, so the returned Iterable can be looped over
     * more than once.
     */
    override fun breadthFirstIterator(parent: AbstractTreeMapNode<Row, Column>): Iterable<AbstractTreeMapNode<Row, Column>> {
        return object : Iterable<AbstractTreeMapNode<Row, Column>> {
            override fun iterator(): Iterator<AbstractTreeMapNode<Row, Column>> = BreadthFirstIterator(this@AbstractTreeMapModel, parent)
        }
    }

    /**
     * Returns a postorder traversal, so every child comes before its parent.
     */
    override fun depthFirstIterator(parent: AbstractTreeMapNode<Row, Column>): Iterable<AbstractTreeMapNode<Row, Column>> {
        return object : Iterable<AbstractTreeMapNode<Row, Column>> {
            override fun iterator(): Iterator<AbstractTreeMapNode<Row, Column>> = PostorderIterator(this@AbstractTreeMapModel, parent)
        }
    }

    /**
     * Leaves return their raw value. For parents, the result is cached per node and column in
     * _aggregationCache until the next clear, and only non-null results are stored.
     */
    override fun getAggregateValue(node: AbstractTreeMapNode<Row, Column>, column: Column?): Any? {
        var result: Any? = null
        if (column != null) {
            // Leaf
            if (hasNoChildren(node)) {
                result = getValueAt(node, column)
            } else {
                val key = NodeField(node, column)
                if (_aggregationCache.containsKey(key)) {
                    result = _aggregationCache[key]
                } else {
                    if (cpHelper.isAssignableFrom(Number::class, getColumnClass(column)!!)) {
                        val agg = settings.getColumnSettings(column).aggregation

                        // SUM aggregates the aggregated values of the visible children
                        if (agg === AggregationFactory.SUM_AGGREGATION) {
                            // Counts visible children first so the array has no gaps; a null child
                            // aggregate is passed to SUM as NaN.
                            var count = 0
                            for (child in getChildren(node)) {
                                if (!filter.isFiltered(child) && !search.isFiltered(child)) {
                                    count++
                                }
                            }
                            val sizeValues = DoubleArray(count)
                            var i = 0
                            for (child in getChildren(node)) {
                                if (!filter.isFiltered(child) && !search.isFiltered(child)) {
                                    // A child's aggregate comes from the cache or from recursion,
                                    // so each parent is computed once per clear.
                                    val value = getAggregateValue(child, column) as Number?
                                    if (value != null)
                                        sizeValues[i] = value.toDouble()
                                    else
                                        sizeValues[i] = Double.NaN
                                    i++
                                }
                            }

                            result = agg.aggregate(sizeValues)
                            if (result != null) {
                                _aggregationCache[key] = result
                            }
                        } else {
                            val values: DoubleArray
                            // Other numeric aggregations read leaf values, size-weighted when the
                            // aggregation asks for it.
                            if (agg!!.requestSizeWeightValues()) {
                                values = getSizeWeightedValues(node, column)
                            } else {
                                values = getValues(node, column)
                            }
                            result = agg.aggregate(values)
                            if (result != null) {
                                _aggregationCache[key] = result
                            }
                        }
                    } else if (cpHelper.isAssignableFrom(String::class, getColumnClass(column)!!)) {
                        // String columns yield the value shared by all visible children, otherwise
                        // null, and these results are not cached. Example: "EU" and "EU" give
                        // "EU"; "EU" and "US" give null. Other column types give null.
                        result = null
                        // Accumulate values
                        var first = true
                        for (child in getChildren(node)) {
                            if (!filter.isFiltered(child) && !search.isFiltered(child)) {
                                val value = getAggregateValue(child, column) as String?
                                if (first) {
                                    result = value
                                    first = false
                                } else {
                                    // Differing values aggregate to null
                                    if (result != null && result != value) {
                                        result = null
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Leaves use the raw value and parents the aggregate. A column format renders it as HTML, and
     * an IllegalArgumentException from the format yields a single space. Without a format, null
     * becomes a space, numbers go through a new decimal format, and other values use toString.
     */
    override fun getStringValue(node: AbstractTreeMapNode<Row, Column>, column: Column?): String? {
        if (column == null) {
            return null
        }
        val valueAt: Any?
        if (hasNoChildren(node)) {
            valueAt = getValueAt(node, column)
        } else {
            valueAt = getAggregateValue(node, column)
        }
        val format: CPFormat<Any?>? = settings.getColumnSettings(column).format
        return if (format != null) {
            try {
                format.formatHtml(valueAt, false)
            } catch (e: IllegalArgumentException) {
                " "
            }

        } else {
            val v = valueAt ?: " "
            when (v) {
                is String -> v
                is Number -> formatFactory.createDecimalFormat().formatHtml(v, false)!!
                else -> v.toString()
            }
        }
    }

    /**
     * Writes go through the property, so the listener in init clears the selection and schedules a
     * layout.
     */
    override var currentRoot: AbstractTreeMapNode<Row, Column>?
        get() = _currentRoot.value
        set(value) {
            _currentRoot.value = value
        }

    /**
     * Only layout is flagged; the worker marks colors dirty after every layout it completes.
     */
    protected fun scheduleUpdateLayout() {
        cancelDoUpdate()
        _layoutDirty = true
        if (_useTimer) {
            _scheduleUpdateTimer.restart()
        } else {
            scheduleUpdateWorker()
        }
    }

    override fun addListener(treeMapListener: TreeMapListener) {
        _listeners.add(treeMapListener)
    }

    override fun removeListener(treeMapListener: TreeMapListener) {
        _listeners.remove(treeMapListener)
    }

    /**
     * Descends into the first child whose shape contains the point. A child without a shape is
     * searched through, and if that search returns only the child itself, the next sibling is
     * tried. When no child matches, the node itself is the answer.
     */
    private fun visit(node: AbstractTreeMapNode<Row, Column>, p: Point): AbstractTreeMapNode<Row, Column> {
        for (child in getChildren(node)) {
            val shape = getShape(child)
            if (shape == null && !hasNoChildren(node)) {
                val result = visit(child, p)
                if (result !== child) {
                    return result
                }
            } else {
                if (contains(p, shape!!)) {
                    return visit(child, p)
                }
            }
        }
        return node
    }

    private fun contains(p: Point, shape: Shape): Boolean {
        // Text shapes are hit-tested by their bounding rectangle rather than their outline.
        return if (shape is TextShape) {
            shape.bounds2D.contains(Point2D.Double(p.x, p.y))
        } else shape.contains(Point2D.Double(p.x, p.y))
    }

    /**
     * Returns the node corresponding to the specified point.
     *
     * @return TreeMapNode.
     */
    override fun getNode(position: Point?): AbstractTreeMapNode<Row, Column>? {

        // The point must fall inside the current root's shape. A hit on the root itself, or on a
        // node rejected by filter or search, returns null.
        if (position != null) {
            val node = currentRoot
            if (node != null) {
                val rootShape = getShape(node)
                if (rootShape != null && rootShape.contains(position)) {
                    val result = visit(node, position)

                    if (result !== node && !filter.isFiltered(result) && !search.isFiltered(result)) {
                        return result
                    }
                }
            }
        }

        return null
    }

    /**
     * Blocks the calling thread by sleeping and polling until isDirty is false, waiting first for
     * a root with a shape, then for the worker future.
     */
    override fun waitUntilReady() {
        // Wait for a minimum time in order to let the treemap compute
        cpHelper.sleep(80)

        // Wait until all computation is done
        while (isDirty()) {
            cpHelper.sleep(50)

            // Wait until the root node is ready
            while (root == null || getShape(root!!) == null) {
                cpHelper.sleep(50)
            }

            var future = workerFuture
            while (future != null && !future.isDone || future == null || future.isCancelled) {
                try {
                    future!!.get()
                } catch (e: IllegalStateException) {
                    // Ignore
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                future = workerFuture
            }

        }

    }

    /**
     * Colors are resolved through the color provider rather than read from the node.
     */
    override fun getColor(node: AbstractTreeMapNode<Row, Column>): Color {
        return getColorProvider().getColor(node)
    }

    override fun setColor(node: AbstractTreeMapNode<Row, Column>, color: Color?) {
        node.color = color
    }

    /**
     * The parameter type uses in, so a provider written for a supertype of the node can be set.
     */
    private var colorProvider: ColorProvider<in AbstractTreeMapNode<Row, Column>> = (object : DefaultColorProvider<AbstractTreeMapNode<Row, Column>>() {})

    /**
     * Returns the color provider.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getColorProvider(): ColorProvider<AbstractTreeMapNode<Row, Column>> = colorProvider as ColorProvider<AbstractTreeMapNode<Row, Column>>

    /**
     * Change the color provider and schedule a color update if it differs from the current one.
     *
     * @param   colorProvider   the new color provider.
     */
    override fun setColorProvider(colorProvider: ColorProvider<in AbstractTreeMapNode<Row, Column>>) {
        // Only a different instance triggers a recolor.
        if (this.colorProvider !== colorProvider) {
            this.colorProvider = colorProvider
            scheduleUpdateColors()
        }
    }

    override fun progressProperty() = progress

    fun setProgress(progress: Int) {
        this.progress.value = progress
    }

    /**
     * Lets the init block name the pool after the runtime subclass.
     */
    private val self: AbstractTreeMapModel<*, *>
        get() = this

    /**
     * Cache key for _aggregationCache. Equality and hash use only the node and the column, so any two
     * keys for the same pair hit the same entry.
     */
    private inner class NodeField<N>(private val node: N, private val field: Column) {

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other == null || javaClass != other.javaClass)
                return false

            val nodeField = other as NodeField<*>

            if (node != nodeField.node)
                return false
            return if (field != nodeField.field) false else true

        }

        /**
         * Combines the node and column hashes, the same fields that equals compares.
         */
        override fun hashCode(): Int {
            var result = node?.hashCode() ?: 0
            result = 31 * result + (field?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Pattern of the column's current format, or null if it has none.
     */
    override fun getFormatPattern(columnIndex: Int) = settings.getColumnSettings(getTreeMapColumn(columnIndex)).format?.pattern

    /**
     * Numeric columns get a number format and temporal columns a date format; other columns and
     * unresolved indices are left unchanged.
     */
    override fun setFormatPattern(columnIndex: Int, pattern: String?) {
        val column = getTreeMapColumn(columnIndex)
        if (column != null) {
            if (isNumericType(column)) {
                settings.getColumnSettings(column).format = formatFactory.createNumberFormat(pattern)
            } else if (isTemporalType(column)) {
                settings.getColumnSettings(column).format = formatFactory.createDateFormat(pattern)
            }
        }
    }

    /**
     * One update run, created per submission and stopped only by its own flag, which each stage
     * checks before and after its work.
     */
    inner class Worker() : Callable<Unit>, TreeMapWorker {

        private var isCancelled = false

        override fun isCancelled(): Boolean {
            return isCancelled
        }

        fun setCancelled(cancelled: Boolean) {
            isCancelled = cancelled
        }

        override fun call() {
            try {
                // Returns at once when nothing is dirty; otherwise progress is reset to 0.
                if (_groupByDirty || _layoutDirty || _colorsDirty) {
                    if (isCancelled) {
                        return
                    }

                    setProgress(0)

                    // Prepare
                    var newRoot: AbstractTreeMapNode<Row, Column>? = null
                    var newCurrentRoot: AbstractTreeMapNode<Row, Column>? = null

                    if (_groupByDirty) {
                        // Bail out
                        if (isCancelled) {
                            return
                        }

                        val groupByTreeMapColumns = settings.groupByColumns
                        // Without group-by columns, the root is created for the size column.
                        newRoot = if (groupByTreeMapColumns == null || groupByTreeMapColumns.isEmpty()) {
                            createRootNode(settings.sizeColumn)
                        } else {
                            createRootNode(groupByTreeMapColumns[0])
                        }
                        newCurrentRoot = newRoot

                        doGroupBy(newRoot, this)
                        if (isCancelled) {
                            // We do not set the isDirty to false here. The next layout will start from zero.
                            _groupByDirty = true
                            return
                        }

                        // A finished group-by replaces root and forces a layout of the new tree.
                        root = newRoot
                        _groupByChanged = true
                        _groupByDirty = false

                        _layoutDirty = true

                        // Publishing through the property runs the init listener, which clears the
                        // selection and schedules a layout.
                        _currentRoot.value = newCurrentRoot
                    } else {
                        // Without a group-by, the existing root and current root are reused.
                        newRoot = root
                        newCurrentRoot = _currentRoot.value
                    }

                    if (_layoutDirty) {
                        // Bail out
                        if (isCancelled) {
                            return
                        }

                        // Layout needs a current root and a dimension; without them the stage is
                        // still marked done.
                        if (newCurrentRoot != null && settings.dimension != null) {
                            doLayout(newCurrentRoot, this)
                        }

                        if (isCancelled) {
                            // We do not set the isDirty to false here. The next layout will start from zero.
                            _layoutDirty = true
                            return
                        }

                        _layoutChanged = true
                        _layoutDirty = false

                        // Every completed layout stage forces a color pass.
                        _colorsDirty = true
                    }

                    if (_colorsDirty) {
                        if (isCancelled) {
                            return
                        }

                        // Colors cover the whole tree from newRoot, not only the current root, and
                        // use a freshly normalized light source.
                        if (newRoot != null) {
                            normalizeLightSource()
                            doColors(newRoot, this)
                        }

                        if (isCancelled) {
                            // We do not set the isDirty to false here. The next layout will start from zero.
                            _colorsDirty = true
                            return
                        }
                        _colorsChanged = true
                        _colorsDirty = false
                    }

                    // Finalize
                    if (!isCancelled) {
                        // Finalizing republishes both roots, drops aggregates computed during the
                        // run, reports which stages changed and resets those flags.
                        root = newRoot
                        _currentRoot.value = newCurrentRoot
                        clearAggregationCache()
                        fireTreeMapChanged(TreeMapEvent(_groupByChanged, _layoutChanged, _colorsChanged))
                        _groupByChanged = false
                        _layoutChanged = false
                        _colorsChanged = false
                        setProgress(100)
                    }
                }
            } catch (t: Throwable) {
                // Exceptions are printed, and the dirty flags keep whatever state they had when
                // the exception was thrown.
                t.printStackTrace()
            }
        }

        /**
         * Cancelling also resets progress to 0.
         */
        override fun cancel() {
            setCancelled(true)
            setProgress(0)
        }

        override fun setProgress(progress: Int) {
            this@AbstractTreeMapModel.setProgress(progress)
        }
    }


}
