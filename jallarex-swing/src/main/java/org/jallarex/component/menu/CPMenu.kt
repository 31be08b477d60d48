/*
 * Builds a Swing JMenu and fills it with items that stay bound to command and property objects.
 * Each add method creates a plain, check box or radio menu item and copies the current title,
 * accelerator, icon, enabled and selected values from its source. It then registers property
 * listeners so later changes reach the item, and an action listener so a click runs the command.
 * Two coordinator classes keep a ButtonModel and a MutableProperty in step in both directions.
 * Submenus are CPMenu instances whose JMenu is nested into this one.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.Command
import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.command.UICommand
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.Property
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import javax.swing.ButtonModel
import javax.swing.Icon
import javax.swing.JCheckBoxMenuItem
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JRadioButtonMenuItem
import javax.swing.JSeparator
import javax.swing.KeyStroke
import org.jallarex.component.CPComponent

class CPMenu : CPComponent {
    /**
     * The JMenu that every add method writes to and nativeComponent returns; each constructor
     * assigns it once.
     */
    private var menu: JMenu
    /**
     * Sets the menu's text from a title event. The String constructor creates it but attaches it
     * to nothing, so only a menu built from a Property follows later title changes.
     */
    private val titleListener: PropertyListener<String>

    constructor(title: String) {
        this.titleListener = object : PropertyListener<String> {
            override fun propertyChanged(event: PropertyEvent<String>) {
                // nativeComponent reads menu, which is assigned after this object is built; the
                // listener only runs on an event, by which time menu is set.
                nativeComponent.text = event.newValue
            }
        }
        menu = JMenu(title)
    }

    constructor(title: Property<String>) {
        this.titleListener = object : PropertyListener<String> {
            override fun propertyChanged(event: PropertyEvent<String>) {
                nativeComponent.text = event.newValue
            }
        }

        menu = JMenu(title.value)
        // The initial text is read from the property before the listener attaches, so the menu
        // starts with the current title.
        title.addPropertyListener(titleListener)
    }

    /**
     * Nests the child's JMenu here and returns the child so the caller can fill it.
     */
    fun addMenu(title: String): CPMenu {
        val subMenu = CPMenu(title)
        menu.add(subMenu.nativeComponent)
        return subMenu
    }

    fun addMenu(title: Property<String>): CPMenu {
        val subMenu = CPMenu(title)
        menu.add(subMenu.nativeComponent)
        return subMenu
    }

    fun addAction(title: String?, keystroke: String?, command: Command?) {
        val menuItem = JMenuItem(title)
        // KeyStroke.getKeyStroke(String) returns null for a null or unparsable string, so the item
        // then has no accelerator.
        menuItem.accelerator = KeyStroke.getKeyStroke(keystroke)
        menuItem.addActionListener {
            command!!.execute()
        }
        // With a null command the item is disabled, and Swing fires no action events for a
        // disabled item.
        menuItem.isEnabled = command != null
        menu.add(menuItem)
    }

    fun addAction(command: UICommand?) {
        val menuItem = createUICommandMenuItem(command)
        menu.add(menuItem)
    }

    /**
     * Returns the item without adding it, so it can be placed elsewhere; addAction adds it to this
     * menu. The command, its title property and its enabled property with a non-null value are
     * required; keystroke and icon properties are optional.
     */
    fun createUICommandMenuItem(command: UICommand?): JMenuItem {
        val menuItem = JMenuItem(command!!.titleProperty()!!.value)
        command.titleProperty()!!.addPropertyListener(TitlePropertyListener(menuItem))


        // Keystroke
        if (command.keystrokeProperty() != null) {
            menuItem.accelerator = KeyStroke.getKeyStroke(command.keystrokeProperty()!!.value)
            command.keystrokeProperty()!!.addPropertyListener(object : PropertyListener<String> {
                override fun propertyChanged(event: PropertyEvent<String>) {
                    menuItem.accelerator = KeyStroke.getKeyStroke(event.newValue)
                }
            })
        }

        // Icon
        if (command.iconProperty() != null) {
            // The icon property's value must be non-null. A value that is not an Icon is ignored,
            // both here and in later events, and the item keeps its previous icon.
            val value = command.iconProperty()!!.value!!
            if (value is Icon) {
                menuItem.icon = value
            }
            command.iconProperty()!!.addPropertyListener(object : PropertyListener<Any> {
                override fun propertyChanged(event: PropertyEvent<Any>) {
                    if (event.newValue is Icon) {
                        menuItem.icon = event.newValue as Icon
                    }
                }
            })
        }

        // Enabled

        menuItem.isEnabled = command.enabledProperty()!!.value!!

        // Keeps the item's enabled state following the command, so a disabled command also blocks
        // clicks on the item.
        command.enabledProperty()!!.addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(event: PropertyEvent<Boolean>) {
                menuItem.isEnabled = event.newValue!!
            }
        })
        menuItem.addActionListener {
            command.execute()
        }
        return menuItem
    }

    fun addEllipsisAction(title: String, keystroke: String?, command: Command?) {
        // Appends an ellipsis to the title, so "Save" shows as "Save...".
        val menuItem = JMenuItem("$title...")
        menuItem.accelerator = KeyStroke.getKeyStroke(keystroke)
        menuItem.addActionListener {
            command!!.execute()
        }
        menuItem.isEnabled = command != null
        menu.add(menuItem)
    }

    fun addEllipsisAction(command: UICommand?) {
        val menuItem = JMenuItem(command!!.titleProperty()!!.value + "...")
        // Renames re-append the suffix, unlike TitlePropertyListener, which would set the bare
        // title.
        command.titleProperty()!!.addPropertyListener(object : PropertyListener<String> {
            override fun propertyChanged(event: PropertyEvent<String>) {
                menuItem.text = event.newValue + "..."
            }
        })

        // Keystroke
        if (command.keystrokeProperty() != null) {
            menuItem.accelerator = KeyStroke.getKeyStroke(command.keystrokeProperty()!!.value)
            command.keystrokeProperty()!!.addPropertyListener(object : PropertyListener<String> {
                override fun propertyChanged(event: PropertyEvent<String>) {
                    menuItem.accelerator = KeyStroke.getKeyStroke(event.newValue)
                }
            })
        }

        // Icon
        if (command.iconProperty() != null) {
            val value = command.iconProperty()!!.value!!
            if (value is Icon) {
                menuItem.icon = value
            }
            command.iconProperty()!!.addPropertyListener(object : PropertyListener<Any> {
                override fun propertyChanged(event: PropertyEvent<Any>) {
                    if (event.newValue is Icon) {
                        menuItem.icon = event.newValue as Icon
                    }
                }
            })
        }

        // Enabled

        menuItem.isEnabled = command.enabledProperty()!!.value!!

        command.enabledProperty()!!.addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(event: PropertyEvent<Boolean>) {
                menuItem.isEnabled = event.newValue!!
            }
        })
        menuItem.addActionListener {
            command.execute()
        }
        menu.add(menuItem)
    }

    fun addCheckBox(command: ToggleUICommand?) {
        val menuItem = createToggleUICommandMenuItem(command)
        menu.add(menuItem)
    }

    /**
     * Works like createUICommandMenuItem without the icon, and adds a check state that is read
     * from toggleProperty and follows its later changes. The toggle property is used without a
     * null check.
     */
    fun createToggleUICommandMenuItem(command: ToggleUICommand?): JCheckBoxMenuItem {
        val menuItem = JCheckBoxMenuItem(command!!.titleProperty()!!.value)
        command.titleProperty()!!.addPropertyListener(TitlePropertyListener(menuItem))
        if (command.keystrokeProperty() != null) {
            menuItem.accelerator = KeyStroke.getKeyStroke(command.keystrokeProperty()!!.value)
            command.keystrokeProperty()!!.addPropertyListener(object : PropertyListener<String> {
                override fun propertyChanged(event: PropertyEvent<String>) {
                    menuItem.accelerator = KeyStroke.getKeyStroke(event.newValue)
                }
            })
        }
        menuItem.isEnabled = command.enabledProperty()!!.value!!
        command.enabledProperty()!!.addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(event: PropertyEvent<Boolean>) {
                menuItem.isEnabled = event.newValue!!
            }
        })
        menuItem.addActionListener {
            command.execute()
        }
        // Set after the action listener is added; setting state programmatically does not fire
        // action events, so this does not run the command.
        menuItem.state = command.toggleProperty().value
        command.toggleProperty().addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(event: PropertyEvent<Boolean>) {
                menuItem.state = event.newValue!!
            }
        })
        return menuItem
    }

    fun addCheckBox(title: String, keystroke: String?, property: MutableProperty<Boolean>?) {
        val menuItem = JCheckBoxMenuItem(title)
        menuItem.accelerator = KeyStroke.getKeyStroke(keystroke)
        // The coordinator is not stored; it takes effect through the listeners it registers on the
        // property and the model. A null property leaves an unbound check box.
        BooleanPropertyToggleButtonModelCoordinator(property, menuItem.model)
        menu.add(menuItem)
    }

    /**
     * Builds a submenu with one radio item per value, labelled by toString. No ButtonGroup is
     * used; only one item stays selected because each item's coordinator compares the property to
     * its own value. Example: values A, B, C with the property at B select B; clicking C sets the
     * property to C, and B's listener deselects it.
     */
    fun <T> addRadio(title: String, property: MutableProperty<T>?, vararg values: T) {
        val subMenu = addMenu(title)
        for (value in values) {
            val menuItem = JRadioButtonMenuItem(value.toString())
            if (property != null) {
                EqualPropertyToggleButtonModelCoordinator(property, value, menuItem.model)
            }
            subMenu.nativeComponent.add(menuItem)
        }
        menu.add(subMenu.nativeComponent)
    }

    /**
     * The item is built from the command, and the group is given the command rather than the Swing
     * item.
     */
    fun addRadio(command: ToggleUICommand, group: ToggleGroup) {
        val menuItem = SwingRadioButtonMenuItem(command)
        menu.add(menuItem.nativeComponent)
        group.add(command)
    }

    fun addLink(property: Property<String>, url: String?) {
        // The title is read once; no listener is added, so later changes to the property do not
        // update the text.
        val menuItem = JMenuItem(property.value)
        menuItem.addActionListener(LinkActionListener(url))
        // Enabled only when a url is given.
        menuItem.isEnabled = url != null
        menu.add(menuItem)
    }

    fun addSeparator() {
        menu.add(JSeparator())
    }

    fun removeAll() {
        menu.removeAll()
    }

    /**
     * A Command that also accepts a possibly null view of type V through setup.
     */
    interface ViewCommand<V> : Command {
        fun setup(view: V?)
    }


    override val nativeComponent: JMenu
        get() = menu

    /**
     * Adds a caller-built item unchanged, with no binding.
     */
    fun add(menuItem: JMenuItem?) {
        menu.add(menuItem)
    }

    /**
     * Shared title updater for items whose text is exactly the title; the ellipsis variant uses
     * its own listener.
     */
    private class TitlePropertyListener internal constructor(private val menuItem: JMenuItem) : PropertyListener<String> {
        override fun propertyChanged(event: PropertyEvent<String>) {
            menuItem.text = event.newValue
        }
    }

    /**
     * Two-way binding between a Boolean property and a button model; with a null property it does
     * nothing.
     */
    class BooleanPropertyToggleButtonModelCoordinator(property: MutableProperty<Boolean>?, buttonModel: ButtonModel) {
        init {
            if (property != null) {
                property.addPropertyListener(object : PropertyListener<Boolean> {
                    override fun propertyChanged(event: PropertyEvent<Boolean>) {
                        buttonModel.isSelected = event.newValue!!
                    }
                })
                // Initially, the model's state is same as the property
                buttonModel.isSelected = property.value!!
                // ButtonModel change events also fire on arming, pressing and rollover, so the
                // property is rewritten with the current selection on each of them.
                buttonModel.addChangeListener {
                    property.value = buttonModel.isSelected
                }
            }
        }
    }

    /**
     * Selects the button exactly when the property equals this item's value, and writes the value
     * to the property when the button becomes selected.
     */
    class EqualPropertyToggleButtonModelCoordinator<V>(property: MutableProperty<V>, value: V, buttonModel: ButtonModel) {
        init {
            property.addPropertyListener(object : PropertyListener<V> {
                override fun propertyChanged(event: PropertyEvent<V>) {
                    // Comparison uses equals, so a null property value selects only an item whose
                    // value is also null.
                    buttonModel.isSelected = event.newValue == value
                }
            })
            // Selection follows equals, so a value equal to the property's value selects the item.
            buttonModel.isSelected = property.value == value
            buttonModel.addChangeListener {
                // Only a newly selected item writes back. A click that turns off the item of the
                // property's value turns it on again, so the property is never cleared; the other
                // items deselect through their own property listeners.
                if (buttonModel.isSelected) {
                    property.value = value
                } else if (property.value == value) {
                    buttonModel.isSelected = true
                }
            }
        }
    }

}
