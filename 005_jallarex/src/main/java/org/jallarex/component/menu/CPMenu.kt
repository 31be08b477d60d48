package org.jallarex.component.menu

import com.macrofocus.common.command.Command
import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.command.UICommand
import com.macrofocus.common.logging.Logging
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.Property
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener
import java.awt.Desktop
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import javax.swing.ButtonModel
import javax.swing.Icon
import javax.swing.JCheckBoxMenuItem
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JRadioButtonMenuItem
import javax.swing.JSeparator
import javax.swing.KeyStroke
import org.jallarex.component.CPComponent

/**
 * Swing-backed menu whose items track command or property state through listeners; each listener
 * is registered once and never removed, so items stay bound for the command's lifetime.
 */
class CPMenu : CPComponent {
    private var menu: JMenu

    private class TitlePropertyListener(private val menuItem: JMenuItem) : PropertyListener<String?> {
        override fun propertyChanged(event: PropertyEvent<String?>) {
            menuItem.text = event.newValue
        }
    }

    /**
     * Used only by the Property constructor, so a menu built from a plain String never changes its
     * text.
     */
    private val titleListener: PropertyListener<String?> = object : PropertyListener<String?> {
        override fun propertyChanged(event: PropertyEvent<String?>) {
            nativeComponent.text = event.newValue
        }
    }

    constructor(title: String) {
        menu = JMenu(title)
    }

    constructor(title: Property<String?>) {
        menu = JMenu(title.value)
        // The menu starts with the current value and then follows every later change of the title
        // property.
        title.addPropertyListener(titleListener)
    }

    fun addMenu(title: String): CPMenu {
        val subMenu = CPMenu(title)
        menu.add(subMenu.nativeComponent as JMenuItem)
        return subMenu
    }

    fun addMenu(title: Property<String?>): CPMenu {
        val subMenu = CPMenu(title)
        menu.add(subMenu.nativeComponent as JMenuItem)
        return subMenu
    }

    fun addAction(title: String?, keystroke: String?, command: Command?) {
        val menuItem = JMenuItem(title)
        // KeyStroke.getKeyStroke returns null for a null or unparsable string, which leaves the
        // item without an accelerator.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke))
        // The item is disabled when the command is null, so this non-null assertion is only
        // reached with a command.
        menuItem.addActionListener { command!!.execute() }
        menuItem.setEnabled(command != null)
        menu.add(menuItem)
    }

    /**
     * Adds an UICommand as a menu item
     *
     * @param command the command
     */
    fun addAction(command: UICommand?) {
        val menuItem = createUICommandMenuItem(command)
        menu.add(menuItem)
    }

    /**
     * Requires non-null command, title and enabled properties; keystroke and icon properties are
     * optional. The returned item is not added to this menu.
     */
    fun createUICommandMenuItem(command: UICommand?): JMenuItem {
        val menuItem = JMenuItem(command!!.titleProperty()!!.value)

        // Name
        command.titleProperty()!!.addPropertyListener(TitlePropertyListener(menuItem))

        // Keystroke
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(command.keystrokeProperty()!!.value))
            command.keystrokeProperty()!!.addPropertyListener(object : PropertyListener<String?> {
                override fun propertyChanged(event: PropertyEvent<String?>) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.newValue))
                }
            })
        }

        // Icon
        if (command.iconProperty() != null) {
            // If the icon property exists, its current value must be non-null; values that are not
            // an Icon are ignored here and in later updates.
            val iconValue = command.iconProperty()!!.value!!
            if (iconValue is Icon) {
                menuItem.icon = iconValue
            }
            command.iconProperty()!!.addPropertyListener(object : PropertyListener<Any?> {
                override fun propertyChanged(event: PropertyEvent<Any?>) {
                    if (event.newValue is Icon) {
                        menuItem.icon = event.newValue as Icon
                    }
                }
            })
        }

        // Enabled
        menuItem.isEnabled = command.enabledProperty()!!.value!!
        command.enabledProperty()!!.addPropertyListener(object : PropertyListener<Boolean?> {
            override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                // A null enabled value in a change event throws here.
                menuItem.isEnabled = event.newValue!!
            }
        })

        // Implementation
        menuItem.addActionListener { e -> command.execute(e.source) }

        return menuItem
    }

    fun addEllipsisAction(title: String, keystroke: String?, command: Command?) {
        val menuItem = JMenuItem("$title...")
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke))
        menuItem.addActionListener { command!!.execute() }
        menuItem.setEnabled(command != null)
        menu.add(menuItem)
    }

    fun addEllipsisAction(command: UICommand?) {
        // The ellipsis is appended both initially and on every title change, e.g. "Open" shows as
        // "Open...".
        val menuItem = JMenuItem(command!!.titleProperty()!!.value + "...")

        // Name
        command.titleProperty()!!.addPropertyListener(object : PropertyListener<String?> {
            override fun propertyChanged(event: PropertyEvent<String?>) {
                menuItem.text = event.newValue + "..."
            }
        })

        // Keystroke
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(command.keystrokeProperty()!!.value))
            command.keystrokeProperty()!!.addPropertyListener(object : PropertyListener<String?> {
                override fun propertyChanged(event: PropertyEvent<String?>) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.newValue))
                }
            })
        }

        //Icon
        if (command.iconProperty() != null) {
            val iconValue = command.iconProperty()!!.value!!
            if (iconValue is Icon) {
                menuItem.icon = iconValue
            }
            command.iconProperty()!!.addPropertyListener(object : PropertyListener<Any?> {
                override fun propertyChanged(event: PropertyEvent<Any?>) {
                    if (event.newValue is Icon) {
                        menuItem.icon = event.newValue as Icon
                    }
                }
            })
        }


        // Enabled
        menuItem.isEnabled = command.enabledProperty()!!.value!!
        command.enabledProperty()!!.addPropertyListener(object : PropertyListener<Boolean?> {
            override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                menuItem.isEnabled = event.newValue!!
            }
        })

        // Implementation
        menuItem.addActionListener { e -> command.execute(e.source) }

        menu.add(menuItem)
    }

    /**
     * Adds a selectable menu item.
     *
     * @param command      A toggle UICommand
     */
    fun addCheckBox(command: ToggleUICommand?) {
        val menuItem = createToggleUICommandMenuItem(command)
        menu.add(menuItem as JMenuItem)
    }

    /**
     * Keeps the check state and the toggle property in step in both directions: clicks run the
     * command, and property changes set the state.
     */
    fun createToggleUICommandMenuItem(command: ToggleUICommand?): JCheckBoxMenuItem {
        val menuItem = JCheckBoxMenuItem(
            command!!.titleProperty()!!.value
        )

        // Name
        command.titleProperty()!!.addPropertyListener(TitlePropertyListener(menuItem))

        // Keystroke
        if (command.keystrokeProperty() != null) {
            menuItem.setAccelerator(KeyStroke.getKeyStroke(command.keystrokeProperty()!!.value))
            command.keystrokeProperty()!!.addPropertyListener(object : PropertyListener<String?> {
                override fun propertyChanged(event: PropertyEvent<String?>) {
                    menuItem.setAccelerator(KeyStroke.getKeyStroke(event.newValue))
                }
            })
        }

        // Enabled
        menuItem.isEnabled = command.enabledProperty()!!.value!!
        command.enabledProperty()!!.addPropertyListener(object : PropertyListener<Boolean?> {
            override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                menuItem.isEnabled = event.newValue!!
            }
        })

        // Implementation
        menuItem.addActionListener { e -> command.execute(e.source) }
        // The state is set after the action listener is added; setState does not fire action
        // events, so this does not execute the command.
        menuItem.setState(command.toggleProperty().value)
        command.toggleProperty().addPropertyListener(object : PropertyListener<Boolean> {
            override fun propertyChanged(event: PropertyEvent<Boolean>) {
                menuItem.setState(event.newValue)
            }
        })
        return menuItem
    }


    fun addCheckBox(title: String, keystroke: String?, property: MutableProperty<Boolean?>?) {
        val menuItem = JCheckBoxMenuItem(title)
        menuItem.setAccelerator(KeyStroke.getKeyStroke(keystroke))
        // The coordinator is not stored; the listeners it registers keep it working.
        BooleanPropertyToggleButtonModelCoordinator(property, menuItem.getModel())
        menu.add(menuItem as JMenuItem)
    }

    /**
     * Adds a sub menu with radio buttons.
     *
     * @param title  The title
     * @param property  Property toggled by the radio buttons
     * @param values List of values of the property
     */
    fun <T> addRadio(title: String, property: MutableProperty<T?>?, vararg values: T?) {
        val subMenu = addMenu(title)
        for (k in values) {
            // The label is the value's string form, so a null value reads "null".
            val menuItem = JRadioButtonMenuItem("" + k)
            if (property != null) {
                // Each radio item binds to the same property and selects itself when the property
                // holds its value.
                EqualPropertyToggleButtonModelCoordinator<T?>(property, k, menuItem.getModel())
            }
            subMenu.nativeComponent.add(menuItem)
        }
        // addMenu has already added the submenu, so this adds the same component again; Swing
        // moves it rather than duplicating it.
        menu.add(subMenu.nativeComponent as JMenuItem)
    }

    fun addRadio(command: ToggleUICommand, group: ToggleGroup) {
        val menuItem = SwingRadioButtonMenuItem(command)
        menu.add(menuItem.nativeComponent as JMenuItem)
        // The group receives the command, not the menu item, so exclusivity is kept at the command
        // level.
        group.add(command)
    }

    /**
     * Binds the button model's selection to a Boolean property in both directions. A null property
     * leaves the model unbound, and a null property value throws.
     */
    class BooleanPropertyToggleButtonModelCoordinator(property: MutableProperty<Boolean?>?, buttonModel: ButtonModel) {
        init {
            if (property != null) {
                property.addPropertyListener(object : PropertyListener<Boolean?> {
                    override fun propertyChanged(event: PropertyEvent<Boolean?>) {
                        buttonModel.setSelected(event.newValue!!)
                    }
                })

                buttonModel.setSelected(property.value!!)
                // Any model change, such as arming or pressing, writes the current selection back;
                // a property that ignores equal values stops an update loop.
                buttonModel.addChangeListener { property.value = buttonModel.isSelected }
            }
        }
    }

    class EqualPropertyToggleButtonModelCoordinator<V>(property: MutableProperty<V?>, value: V, buttonModel: ButtonModel) {
        init {
            property.addPropertyListener(object : PropertyListener<V?> {
                override fun propertyChanged(event: PropertyEvent<V?>) {
                    // Uses reference equality, so equal but distinct instances do not select the
                    // button.
                    buttonModel.setSelected(event.newValue === value)
                }
            })

            buttonModel.setSelected(property.value === value)
            // Only selection writes to the property; deselection is left to another item taking
            // the value.
            buttonModel.addChangeListener { if (buttonModel.isSelected) property.value = value }
        }
    }

    interface ViewCommand<V> : Command{
        fun setup(view: V?)
    }

    /**
     * Add a menu item which point to a url
     */
    fun addLink(property: Property<String?>, url: String?) {
        val menuItem = JMenuItem(property.value)
        menuItem.addActionListener {
            try {
                // A null or malformed URL makes URL() throw MalformedURLException, an IOException
                // that is logged; url is non-null anyway whenever the item is enabled.
                Desktop.getDesktop().browse(URL(url).toURI())
            } catch (e: IOException) {
                Logging.getInstance().process(e)
            } catch (e: URISyntaxException) {
                Logging.getInstance().process(e)
            }
        }
        // The title is read once and does not follow later changes to the property.
        menuItem.isEnabled = url != null
        menu.add(menuItem)
    }

    fun addSeparator() {
        menu.add(JSeparator())
    }

    fun removeAll() {
        menu.removeAll()
    }

    override val nativeComponent: JMenu
        get() = menu

    fun add(menuItem: JMenuItem?) {
        menu.add(menuItem)
    }
}
