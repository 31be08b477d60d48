/*
 * Builds a JavaFX Menu from plain strings, commands and properties. Each add method creates a
 * native item, parses any keystroke string into an accelerator with KeyCombination.keyCombination,
 * and wires an action or a selection. It disables the item when there is no command, property or
 * URL behind it, then appends the item to nativeComponent.items, so items appear in call order.
 * Check and radio items are kept in two-way sync with model properties by the private coordinator
 * classes. Submenus are nested CPMenu instances whose native Menu is appended to this one.
 */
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
import javafx.beans.value.ObservableValue
import javafx.scene.control.CheckMenuItem
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.RadioMenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.input.KeyCombination.keyCombination

class CPMenu {

    /**
     * Assigned exactly once, in whichever secondary constructor runs. Every item and submenu is
     * added to its item list.
     */
    val nativeComponent: Menu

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
            menuItem.accelerator = keyCombination(keystroke)
        }
        // The item is disabled when command is null, so this handler only runs when a command is
        // present.
        menuItem.setOnAction { command!!.execute() }
        menuItem.disableProperty().value = command == null
        nativeComponent.items.add(menuItem)
    }

    fun addAction(command: UICommand?) {
        // Requires a non-null command with a title property. If the keystroke property is null or
        // holds null, no accelerator is set.
        val menuItem = MenuItem(command!!.titleProperty()!!.value)
        if (command.keystrokeProperty()?.value != null) {
            menuItem.accelerator = keyCombination(command.keystrokeProperty()!!.value)
        }
        // The action event's source, which is the menu item, is passed to the command.
        menuItem.setOnAction { command.execute(it.source) }
        menuItem.disableProperty().value = false
        nativeComponent.items.add(menuItem)
    }

    fun addEllipsisAction(title: String, keystroke: String?, command: Command?) {
        // For example, the title "Open" becomes the label "Open...".
        val menuItem = MenuItem("$title...")
        if (keystroke != null) {
            menuItem.accelerator = keyCombination(keystroke)
        }
        menuItem.setOnAction { command?.execute() }
        menuItem.disableProperty().value = command == null
        nativeComponent.items.add(menuItem)
    }

    fun addEllipsisAction(command: UICommand?) {
        val menuItem = MenuItem("${command!!.titleProperty()!!.value}...")
        if (command.keystrokeProperty()?.value != null) {
            menuItem.accelerator = keyCombination(command.keystrokeProperty()!!.value)
        }
        menuItem.setOnAction { command.execute(it.source) }
        menuItem.disableProperty().value = false
        nativeComponent.items.add(menuItem)
    }

    fun addCheckBox(title: String, keystroke: String?, property: MutableProperty<Boolean>?) {

        val menuItem = CheckMenuItem(title)

        if (keystroke != null) {
            val accelerator = keyCombination(keystroke)
            menuItem.accelerator = accelerator
        }

        val checkBoxProperty = menuItem.selectedProperty()
        // Created only for the side effects of its init block. The listeners it attaches keep the
        // check mark and the property in sync both ways.
        BooleanPropertyCoordinator(property, checkBoxProperty)

        menuItem.disableProperty().value = property == null
        nativeComponent.items.add(menuItem)
    }

    fun addCheckBox(command: ToggleUICommand?) {

        // The title goes through ?., so a missing title property gives an item with no text.
        val menuItem = CheckMenuItem(command!!.titleProperty()?.value)
        val keystroke = command.keystrokeProperty()?.value
        if (keystroke != null) {
            menuItem.accelerator = keyCombination(keystroke)
        }

        val buttonProperty = command.toggleProperty()
        val checkBoxProperty = menuItem.selectedProperty()
        BooleanPropertyCoordinator(buttonProperty, checkBoxProperty)

        menuItem.disableProperty().value = false
        nativeComponent.items.add(menuItem)
    }

    /**
     * Creates a submenu named title with one radio item per value. Choosing an item stores its
     * value into property.
     */
    fun <T> addRadio(title: String, property: MutableProperty<T>?, vararg values: T) {
        val subMenu = addMenu(title)
        for (value in values) {
            // A null value is shown as an empty label.
            val s = value?.toString() ?: ""
            val menuItem = RadioMenuItem(s)

            val checkBoxProperty = menuItem.selectedProperty()
            // No FX toggle group is set. Instead, every item's coordinator listens to the same
            // property, and a change clears each item whose value does not match.
            EqualPropertyCoordinator<T>(property, value, checkBoxProperty)

            menuItem.disableProperty().value = property == null
            subMenu.nativeComponent.items.add(menuItem)
        }
    }

    /**
     * Unlike the generic addRadio, this appends the item directly to this menu rather than to a
     * submenu. The check state mirrors the command's toggle property, and the command is then
     * handed to group.
     */
    fun addRadio(command: ToggleUICommand, group: ToggleGroup) {
        val menuItem = RadioMenuItem(command.titleProperty()!!.value)

        val buttonProperty = command.toggleProperty()
        val checkBoxProperty = menuItem.selectedProperty()
        BooleanPropertyCoordinator(buttonProperty, checkBoxProperty)

        menuItem.disableProperty().value = false
        nativeComponent.items.add(menuItem)

        group.add(command)
    }

    // Selects the FX item while the property holds this exact value
    private class EqualPropertyCoordinator<V>(property: MutableProperty<V>?, value: V, fxProperty: javafx.beans.property.Property<Boolean>) {
        init {
            if (property != null) {
                // Comparison is by reference identity (===), not equals, so an equal but distinct
                // instance does not select the item.
                fxProperty.value = property.value === value
                fxProperty.addListener { _: ObservableValue<out Boolean>?, _: Boolean?, newValue: Boolean? ->
                    if (newValue == true) {
                        property.value = value
                    }
                }
                property.addPropertyListener(object : PropertyListener<V> {
                    override fun propertyChanged(event: PropertyEvent<V>) {
                        // Every coordinator on this property receives the event, so the matching
                        // item is selected and all the others are cleared.
                        fxProperty.value = event.newValue === value
                    }
                })
            }
        }
    }

    private class BooleanPropertyCoordinator(property: MutableProperty<Boolean>?, fxProperty: javafx.beans.property.Property<Boolean>) {
        init {
            if (property != null) {
                // The initial value is copied from the model before either listener is attached.
                fxProperty.value = property.value
                // A null new value from FX is stored as false.
                fxProperty.addListener { _: ObservableValue<out Boolean>?, _: Boolean?, newValue: Boolean? -> property.value = newValue == true }
                property.addPropertyListener(object : PropertyListener<Boolean> {
                    override fun propertyChanged(event: PropertyEvent<Boolean>) {
                        fxProperty.value = event.newValue
                    }
                })
            }
        }
    }

    /**
     * The label is read from the property once. Later changes are not shown, unlike the
     * Property<String> constructor.
     */
    fun addLink(property: Property<String>, url: String?) {
        val menuItem = MenuItem(property.value)
        menuItem.setOnAction {
            try {
                // Opens url in the system browser through AWT Desktop. A malformed URL throws
                // MalformedURLException, which is an IOException, so it is also caught and
                // printed.
                Desktop.getDesktop().browse(URL(url).toURI())
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }
        menuItem.disableProperty().value = url == null
        nativeComponent.items.add(menuItem)
    }

    constructor(title: String) {
        nativeComponent = Menu(title)
    }

    constructor(title: Property<String>) {
        nativeComponent = Menu(title.value)
        // Keeps the menu's text in step with later changes to title.
        title.addPropertyListener(object : PropertyListener<String> {
            override fun propertyChanged(event: PropertyEvent<String>) {
                nativeComponent.text = event.newValue
            }
        })
    }

    fun addSeparator() {
        nativeComponent.items.add(SeparatorMenuItem())
    }

    /**
     * A command that can also be given a view, which may be null. Nothing in this class calls
     * setup.
     */
    interface ViewCommand<V> : Command {
        fun setup(view: V?)
    }

}
