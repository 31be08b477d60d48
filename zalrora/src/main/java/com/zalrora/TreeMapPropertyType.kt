package com.zalrora

/**
 * Keys for chart-level settings; per-column settings use TreeMapColumnPropertyType instead. The
 * first seven entries end in Field and sit apart from the visual and lighting options that follow
 * them. Inserting an entry shifts the ordinal of every later entry, so anything that depends on
 * ordinal values has to be checked whenever entries are added or reordered.
 */
enum class TreeMapPropertyType {
    sizeField,
    colorField,
    labelsField,
    toolTipField,
    backgroundField,
    heightField,
    groupByField,
    depth,
    rendering,

    /**
     * Returns the property for the background.
     *
     * @return the property for the background
     */
    background,

    /**
     * Returns the property for the tooltip background.
     *
     * @return the property for the tooltip background
     */
    tooltipBackground,

    /**
     * Returns the property for a probing color.
     *
     * @return the property for the probing color
     */
    probingColor,

    /**
     * Returns the property for a selection color.
     *
     * @return the property for the selection color
     */
    selectionColor,

    /**
     * Returns the property whether search results should be hidden
     *
     * @return the property whether or not search results should be hidden
     */
    hideSearchResults,

    /**
     * Returns the property whether filtered results should be hidden
     *
     * @return the property whether or not filtered results should be hidden
     */
    hideFilterResults,

    /**
     * Returns the dimension of the chart.
     *
     * @return the dimension property
     */
    dimension,

    /**
     * Returns the "dimension fixed?" property of the chart.
     *
     * @return the dimension fixed property
     */
    dimensionFixed,

    /**
     * Returns the maximum height of the chart.
     *
     * @return the max height property
     */
    maximumHeight,

    /**
     * Returns the light source height property of the chart.
     *
     * @return the light source height property
     */
    lightSourceHeight,

    /**
     * Returns the light source ambient property of the chart.
     *
     * @return the light source ambient property
     */
    lightSourceAmbient,

    /**
     * Returns the light source x property of the chart.
     *
     * @return the light source x property
     */
    lightSourceX,

    /**
     * Returns the light source y property of the chart.
     *
     * @return the light source y property
     */
    lightSourceY,

    /**
     * Returns the light source z property of the chart.
     *
     * @return the light source z property
     */
    lightSourceZ,

    /**
     * Returns the progressive property.
     *
     * @return the progressive property
     */
    progressive
}
