/*
 * Mirrors a toggle command as a Swing radio button menu item, keeping its text, enabled state and
 * selection in step with the command's properties. The init block copies each property's current
 * value onto the item before registering a listener for later changes, so the item starts in sync.
 * A click runs the command and then sets its toggle property to true, and the toggle listener
 * shows that back as the item's selection.
 */
package org.jallarex.component.menu

import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.properties.PropertyEvent
import com.macrofocus.common.properties.PropertyListener

import java.awt.event.ActionEvent
import java.awt.event.ActionListener

import javax.swing.JRadioButtonMenuItem

/**
 * A radio button menu item.
 *
 */
public class SwingRadioButtonMenuItem(private val command: ToggleUICommand) {
  public val nativeComponent: JRadioButtonMenuItem = JRadioButtonMenuItem(command!!.titleProperty()!!.value)
  private val titleListener: PropertyListener<String> = object : PropertyListener<String> {
    override fun propertyChanged(event: PropertyEvent<String>) {
      nativeComponent.text = event.newValue
    }
  }
  private val enabledListener: PropertyListener<Boolean> = object : PropertyListener<Boolean> {
    override fun propertyChanged(event: PropertyEvent<Boolean>) {
      nativeComponent.isEnabled = event.newValue!!
    }
  }
  private val toggleListener: PropertyListener<Boolean> = object : PropertyListener<Boolean> {
    override fun propertyChanged(event: PropertyEvent<Boolean>) {
      nativeComponent.isSelected = event.newValue
    }
  }
  private val actionListener: ActionListener = object : ActionListener {
    override fun actionPerformed(e: ActionEvent) {
      command!!.execute(e.source)
      // Because this runs after execute, a click always leaves the toggle property true, whatever
      // execute did to it.
      command.toggleProperty().value = true
    }
  }

  init {
    command.titleProperty()!!.addPropertyListener(titleListener)
    nativeComponent.isEnabled = command.enabledProperty()!!.value!! && command != null
    command.enabledProperty()!!.addPropertyListener(enabledListener)
    nativeComponent.addActionListener(actionListener)
    nativeComponent.isSelected = command.toggleProperty().value
    command.toggleProperty().addPropertyListener(toggleListener)
  }
}
