package org.jallarex.component.menu

import com.macrofocus.common.command.Command
import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.command.UICommand
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.Property
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import java.awt.Desktop
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import javafx.beans.value.ChangeListener
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.scene.control.CheckMenuItem
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.RadioMenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.input.KeyCombination

class CPMenu {
    /**
     * Command that can be given a view through setup; the view may be null.
     */
    interface ViewCommand<V> : Command {
        fun setup(view: V?)
    }

    val nativeComponent: Menu

    constructor(title: String) {
        nativeComponent = Menu(title)
    }

    constructor(title: Property<String>) {
        nativeComponent = Menu(title.value)
        title.addPropertyListener(object : PropertyListener<String> {
            override fun propertyChanged(event: PropertyEvent<String>) {
                nativeComponent.text = event.newValue
            }
        })
    }

    fun addMenu(title: String): CPMenu {
        val subMenu = CPMenu(title)
        nativeComponent.items.add(subMenu.nativeComponent)
        return subMenu
    }

    fun addMenu(title: Property<String>): CPMenu {
        val subMenu = CPMenu(title)
        nativeComponent.items.add(subMenu.nativeComponent)
        return subMenu
    }

    fun addAction(title: String?, keystroke: String?, command: Command?) {
        val menuItem = MenuItem(title)
        if (keystroke != null) {
            menuItem.setAccelerator(KeyCombination.keyCombination(keystroke))
        }
        // The handler asserts a non-null command; a null command leaves the item disabled, so it
        // should not fire.
        menuItem.onAction = EventHandler<ActionEvent?> { command!!.execute() }
        menuItem.disableProperty().value = command == null
        nativeComponent.items.add(menuItem)
    }

    fun addAction(command: UICommand?) {
        // Requires a non-null command with a title property; the event source is passed on to
        // execute.
        val menuItem = MenuItem(command!!.titleProperty()!!.value)
        if (command.keystrokeProperty()!!.value != null) {
            menuItem.setAccelerator(KeyCombination.keyCombination(command.keystrokeProperty()!!.value))
        }
        menuItem.onAction = EventHandler<ActionEvent> { event -> command.execute(event.source) }
        menuItem.disableProperty().value = false
        nativeComponent.items.add(menuItem)
    }

    fun addEllipsisAction(title: String, keystroke: String?, command: Command?) {
        // Appends three dots to the title, e.g. "Save" shows as "Save...".
        val menuItem = MenuItem("$title...")
        if (keystroke != null) {
            menuItem.accelerator = KeyCombination.keyCombination(keystroke)
        }
        // Null-safe call: with no command the item does nothing, and it is also disabled.
        menuItem.onAction = EventHandler<ActionEvent> { event: ActionEvent? -> command?.execute() }
        menuItem.disableProperty().value = command == null
        nativeComponent.items.add(menuItem)
    }

    fun addEllipsisAction(command: UICommand?) {
        // The title is converted to a string before the dots are added, e.g. "Open" becomes
        // "Open...".
        val menuItem = MenuItem(command!!.titleProperty()!!.value.toString() + "...")
        if (command.keystrokeProperty()!!.value != null) {
            menuItem.accelerator = KeyCombination.keyCombination(command.keystrokeProperty()!!.value)
        }
        menuItem.onAction = EventHandler<ActionEvent> { event -> command.execute(event.source) }
        menuItem.disableProperty().value = false
        nativeComponent.items.add(menuItem)
    }

    fun addCheckBox(title: String, keystroke: String?, property: MutableProperty<Boolean>?) {
        val menuItem = CheckMenuItem(title)
        if (keystroke != null) {
            menuItem.accelerator = KeyCombination.keyCombination(keystroke)
        }
        // The coordinator is not kept; it lives on through the listeners it registers.
        BooleanPropertyCoordinator(property, menuItem.selectedProperty())
        menuItem.disableProperty().value = property == null
        nativeComponent.items.add(menuItem)
    }

    fun addCheckBox(command: ToggleUICommand?) {
        // The title property may be null, which leaves the item without text.
        val menuItem = CheckMenuItem(command!!.titleProperty()?.value)
        val keystroke = command.keystrokeProperty()?.value
        if (keystroke != null) {
            menuItem.accelerator = KeyCombination.keyCombination(keystroke)
        }
        BooleanPropertyCoordinator(command.toggleProperty(), menuItem.selectedProperty())
        menuItem.disableProperty().value = false
        nativeComponent.items.add(menuItem)
    }

    fun <T> addRadio(title: String, property: MutableProperty<T>?, vararg values: T) {
        val subMenu = addMenu(title)
        for (value in values) {
            // A null value is shown as an empty label.
            val menuItem = RadioMenuItem(value?.toString() ?: "")
            // Each radio item is selected only while the property holds that exact value.
            EqualPropertyCoordinator(property, value, menuItem.selectedProperty())
            menuItem.disableProperty().value = property == null
            subMenu.nativeComponent.items.add(menuItem)
        }
    }

    fun addRadio(command: ToggleUICommand, group: ToggleGroup) {
        val menuItem = RadioMenuItem(command.titleProperty()!!.value)
        BooleanPropertyCoordinator(command.toggleProperty(), menuItem.selectedProperty())
        menuItem.disableProperty().value = false
        nativeComponent.items.add(menuItem)
        group.add(command)
    }

    fun addLink(property: Property<String>, url: String?) {
        val menuItem = MenuItem(property.value)
        menuItem.setOnAction {
            try {
                // The item is disabled when url is null, so this runs only with a non-null url.
                Desktop.getDesktop().browse(URL(url).toURI())
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }
        menuItem.disableProperty().value = url == null
        nativeComponent.items.add(menuItem)
    }

    fun addSeparator() {
        nativeComponent.items.add(SeparatorMenuItem())
    }

    private class BooleanPropertyCoordinator(
        property: MutableProperty<Boolean>?,
        fxProperty: javafx.beans.property.Property<Boolean>
    ) {
        init {
            if (property != null) {
                // Initial value is copied before the listeners are attached, so it is not echoed
                // back.
                fxProperty.value = property.value
                fxProperty.addListener(ChangeListener { _, _, newValue: Boolean? ->
                    property.value = newValue == true
                })
                property.addPropertyListener(object : PropertyListener<Boolean> {
                    override fun propertyChanged(event: PropertyEvent<Boolean>) {
                        fxProperty.value = event.newValue
                    }
                })
            }
        }
    }

    private class EqualPropertyCoordinator<V>(
        property: MutableProperty<V>?,
        value: V,
        fxProperty: javafx.beans.property.Property<Boolean>
    ) {
        init {
            if (property != null) {
                // Matching is by identity (===), so an equal but distinct instance does not select
                // the item.
                fxProperty.value = property.value === value
                fxProperty.addListener(ChangeListener { _, _, newValue: Boolean? ->
                    if (newValue == true) {
                        property.value = value
                    }
                })
                property.addPropertyListener(object : PropertyListener<V> {
                    override fun propertyChanged(event: PropertyEvent<V>) {
                        // Every item re-checks its own value, so at most one item shows as
                        // selected.
                        fxProperty.value = event.newValue === value
                    }
                })
            }
        }
    }
}
