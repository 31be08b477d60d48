package org.jallarex

import com.macrofocus.common.properties.SimpleProperty
import java.awt.Container
import java.awt.Frame
import javax.swing.JFrame
import javax.swing.JLabel
import kotlin.test.Test
import kotlin.test.assertEquals
import org.jallarex.component.mainFrame
import org.jallarex.component.verticalPanel

class ExampleTest {
    @Test
    fun frameShowsLabelThatFollowsItsProperty() {
        val text = SimpleProperty("This is a test")
        mainFrame("mkUI test") {
            contentPane = verticalPanel {
                label(text) {}
            }.nativeComponent as Container
        }
        val frame = Frame.getFrames().single { it.title == "mkUI test" } as JFrame
        try {
            val (size, before, after) = onEdt {
                val label = frame.contentPane.components.single() as JLabel
                val before = label.text
                text.value = "Changed"
                Triple(frame.size, before, label.text)
            }
            assertEquals(1000 to 720, size.width to size.height)
            assertEquals("This is a test", before)
            assertEquals("Changed", after)
        } finally {
            onEdt { frame.dispose() }
        }
    }
}
