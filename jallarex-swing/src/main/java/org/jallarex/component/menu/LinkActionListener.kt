/*
 * Opens a URL in the desktop browser when its action fires. I/O and URI syntax failures are handed
 * to the logger rather than thrown to the caller.
 */
package org.jallarex.component.menu

import com.macrofocus.common.logging.Logging

import java.awt.Desktop
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL

internal class LinkActionListener(private val url: String?) : ActionListener {
    override fun actionPerformed(event: ActionEvent) {
        try {
            // A malformed url raises MalformedURLException, which is an IOException, so it is
            // logged too.
            Desktop.getDesktop().browse(URL(url).toURI())
        } catch (e: IOException) {
            Logging.getInstance().process(e)
        } catch (e: URISyntaxException) {
            Logging.getInstance().process(e)
        }
    }
}
