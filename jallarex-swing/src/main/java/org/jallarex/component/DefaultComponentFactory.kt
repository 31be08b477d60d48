/*
 * Creates a titled window on the Swing event thread, runs the caller's block on it, then sizes,
 * centres and shows it, exiting the application on close.
 */
package org.jallarex.component

import javax.swing.JFrame
import javax.swing.SwingUtilities

fun mainFrame(title: String, build: JFrame.() -> Unit) {
    // Blocks the caller until the window is shown; calling this from the event thread itself
    // throws.
    SwingUtilities.invokeAndWait {
        JFrame(title)
                .also { frame ->
                    frame.build()
                    frame.defaultCloseOperation = JFrame.EXIT_ON_CLOSE
                    frame.pack()
                    frame.setSize(1000, 720)
                    frame.setLocationRelativeTo(null)
                    frame.setLocationByPlatform(true)
                    frame.isVisible = true
                    frame.toFront()
                }
    }
}
