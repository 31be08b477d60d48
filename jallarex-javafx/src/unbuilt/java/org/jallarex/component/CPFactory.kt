/*
 * Declares factory methods for each kind of JavaFX-backed component, from labels and buttons to
 * spinners, pickers, sliders and layout panels, and supplies a shared default implementation in
 * the companion object. Each default method calls the matching component constructor and passes
 * through any property, selection, interval or child components it was given. Overloads without
 * arguments leave each component to its own constructor defaults. Callers reach the default
 * factory through CPFactory.instance, and the add method it must implement is inherited from
 * ComponentFactory.
 */
package org.jallarex.component

import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import com.macrofocus.common.properties.SimpleProperty

import javafx.scene.paint.Color
import javafx.scene.text.Font

import org.jallarex.canvas.CPCanvas
import org.jallarex.component.button.CPButton
import org.jallarex.component.button.CPCheckBox
import org.jallarex.component.button.CPComboBox
import org.jallarex.component.button.CPRadioButtons
import org.jallarex.component.button.CPSplitMenuButton
import org.jallarex.component.button.CPSwitch
import org.jallarex.component.input.CPColorPicker
import org.jallarex.component.input.CPFontPicker
import org.jallarex.component.input.CPSlider
import org.jallarex.component.input.CPSpinner
import org.jallarex.component.label.CPLabel
import org.jallarex.component.list.CPCheckBoxList
import org.jallarex.component.panel.CPFillMiddlePanel
import org.jallarex.component.panel.CPFormPanel
import org.jallarex.component.panel.CPGridPanel
import org.jallarex.component.panel.CPOverlayPanel
import org.jallarex.component.panel.CPVerticalFillMiddlePanel
import org.jallarex.component.panel.CPVerticalFlowPanel
import org.jallarex.component.panel.CPVerticalPanel

import kotlin.collections.emptyList

/**
 * Factory for components
 */
interface CPFactory : ComponentFactory {

    /**
     * Creates a label
     */
    fun createLabel(s: String?): CPLabel

    /**
     * Creates a combo box
     */
    fun <E> createComboBox(selection: MutableSingleSelection<E> = SimpleSingleSelection(), values: Iterable<E> = emptyList()): CPComboBox<E>

    /**
     * Creates a checkbox list.
     *
     * @param selection  the currently selected item
     * @param checks     the items that are checked
     * @param values     the values to display
     */
    fun <E> createCheckBoxList(selection: MutableSingleSelection<E>, checks: MutableSelection<E>, values: Iterable<E>): CPComponent

    /**
     * Creates a vertical panel
     */
    fun createVerticalPanel(): CPComponent

    /**
     * Creates a form panel.
     */
    fun createFormPanel(): CPFormPanel

    /**
     * Creates a split menu button
     */
    fun createSplitMenuButton(): CPSplitMenuButton

    /**
     * Creates a spinner for integer values
     */
    fun createIntegerSpinner(): CPSpinner<Int>

    /**
     * Creates a spinner
     */
    fun createIntegerSpinner(property: MutableProperty<Int>): CPSpinner<Int>

    /**
     * Creates a spinner
     */
    fun createDoubleSpinner(): CPSpinner<Double>

    /**
     * Creates a spinner
     */
    fun createDoubleSpinner(property: MutableProperty<Double>): CPSpinner<Double>

    /**
     * Creates a spinner
     */
    fun createDoubleSpinner(interval: MutableBoundedInterval): CPSpinner<Double>

    /**
     * Creates a color picker
     */
    fun createColorPicker(): CPColorPicker

    /**
     * Creates a color picker
     */
    fun createColorPicker(property: MutableProperty<Color>): CPColorPicker

    /**
     * Creates a font picker
     */
    fun createFontPicker(property: MutableProperty<Font>): CPFontPicker

    /**
     * Creates a canvas
     */
    fun createCanvas(): CPCanvas

    /**
     * Creates a panel that lays out the components on top of each other.
     */
    fun createOverlayPanel(): CPOverlayPanel

    /**
     * Creates a slider
     */
    fun createSlider(): CPSlider

    /**
     * Creates a slider
     */
    fun createSlider(interval: MutableBoundedInterval): CPSlider

    /**
     * The Nothing? parameter type admits only null, so every caller passes null here; the default
     * implementation forwards it to CPCheckBox as is.
     */
    fun createCheckBox(s: String, nothing: Nothing?): CPCheckBox
    /**
     * Children are given as a vararg, so the panel can be built with zero or more components in
     * one call.
     */
    fun createVerticalFlowPanel(vararg components: CPComponent): CPVerticalFlowPanel
    /**
     * Builds radio buttons over the given values without a caller-supplied selection.
     */
    fun <T> createRadioButtons(values: Array<T>): CPRadioButtons<T>
    fun <T> createRadioButtons(selection: MutableSingleSelection<T>, values: Array<T>): CPRadioButtons<T>

    fun createButton(s: String): CPButton

    fun createFillMiddlePanel(): CPFillMiddlePanel
    fun createVerticalFillMiddlePanel(): CPVerticalFillMiddlePanel
    /**
     * The rows and columns counts go to CPGridPanel together with the children, and the result is
     * typed only as CPComponent.
     */
    fun createGridPanel(rows: Int, columns: Int, vararg components: CPComponent): CPComponent

    fun createSwitch(): CPSwitch

    /**
     * The property may be null, unlike the other property-taking overloads in this factory.
     */
    fun createSwitch(property: MutableProperty<Boolean>?): CPSwitch

    companion object {
        /**
         * A single default factory held by the companion object; each call on it constructs a new
         * component.
         */
        val instance: CPFactory = object : CPFactory {
            override fun createFillMiddlePanel(): CPFillMiddlePanel = CPFillMiddlePanel()
            override fun createVerticalFillMiddlePanel(): CPVerticalFillMiddlePanel = CPVerticalFillMiddlePanel()
            // CPButton takes its text as a property, so the plain string is first wrapped with
            // SimpleProperty.newInstance.
            override fun createButton(s: String): CPButton = CPButton(text = SimpleProperty.newInstance(s))
            // The named argument lets CPRadioButtons fall back on its own default for the
            // selection.
            override fun <T> createRadioButtons(values: Array<T>): CPRadioButtons<T> = CPRadioButtons(values = values)
            override fun <T> createRadioButtons(selection: MutableSingleSelection<T>, values: Array<T>): CPRadioButtons<T> = CPRadioButtons(selection, values)
            // The spread operator re-expands the vararg array so each child reaches
            // CPVerticalFlowPanel as a separate argument.
            override fun createVerticalFlowPanel(vararg components: CPComponent): CPVerticalFlowPanel = CPVerticalFlowPanel(*components)
            override fun createCheckBox(s: String, nothing: Nothing?): CPCheckBox = CPCheckBox(s, nothing)
            override fun createSplitMenuButton(): CPSplitMenuButton = CPSplitMenuButton()
            // The same CPSpinner() call serves both no-argument spinner methods, because its type
            // argument is inferred from the declared return type: Int here, Double in
            // createDoubleSpinner.
            override fun createIntegerSpinner(): CPSpinner<Int> = CPSpinner()
            override fun createIntegerSpinner(property: MutableProperty<Int>): CPSpinner<Int> = CPSpinner(property)
            override fun createDoubleSpinner(): CPSpinner<Double> = CPSpinner()
            override fun createDoubleSpinner(property: MutableProperty<Double>): CPSpinner<Double> = CPSpinner(property)
            // This overload builds the spinner from a bounded interval rather than from a
            // property.
            override fun createDoubleSpinner(interval: MutableBoundedInterval): CPSpinner<Double> = CPSpinner(interval)
            override fun createColorPicker(): CPColorPicker = CPColorPicker()
            override fun createColorPicker(property: MutableProperty<Color>): CPColorPicker = CPColorPicker(property)
            override fun createFontPicker(property: MutableProperty<Font>): CPFontPicker = CPFontPicker(property)
            override fun createCanvas(): CPCanvas = CPCanvas()
            override fun createOverlayPanel(): CPOverlayPanel = CPOverlayPanel()
            override fun createSlider(): CPSlider = CPSlider()
            override fun createSlider(interval: MutableBoundedInterval): CPSlider = CPSlider(interval)

            override fun add(component: CPComponent) {
                // The default factory has no layout to add to.
            }

            // A null label text makes the !! operator throw a NullPointerException before any
            // label is built, although the parameter type accepts null.
            override fun createLabel(s: String?): CPLabel = CPLabel(SimpleProperty.newInstance(s!!))
            // Overrides cannot redeclare defaults, so omitted arguments take the interface's
            // defaults: a new SimpleSingleSelection and an empty list.
            override fun <E> createComboBox(selection: MutableSingleSelection<E>, values: Iterable<E>): CPComboBox<E> = CPComboBox(selection, values)
            // CPCheckBoxList receives a list, so toList collects the iterable into a new list
            // once, at creation time.
            override fun <E> createCheckBoxList(selection: MutableSingleSelection<E>, checks: MutableSelection<E>, values: Iterable<E>): CPComponent = CPCheckBoxList(selection, checks, values.toList())
            override fun createVerticalPanel(): CPComponent = CPVerticalPanel()
            override fun createFormPanel(): CPFormPanel = CPFormPanel()
            // As with the flow panel, the spread operator passes each child to CPGridPanel as a
            // separate argument.
            override fun createGridPanel(rows: Int, columns: Int, vararg components: CPComponent): CPComponent = CPGridPanel(rows, columns, *components)
            // A null property goes straight to CPSwitch; no property is created here.
            override fun createSwitch(property: MutableProperty<Boolean>?): CPSwitch = CPSwitch(property)
            override fun createSwitch(): CPSwitch = CPSwitch()
        }
    }
}
