package org.jallarex

import com.macrofocus.common.properties.SimpleProperty
import java.awt.Frame
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPanel
import kotlin.test.Test
import kotlin.test.assertEquals
import org.jallarex.component.example.main
import org.jallarex.component.verticalPanel

class ExampleTest {
    @Test
    fun demoShowsItsFrameWithTheLabel() {
        main()
        // single fails unless main has opened exactly one frame with this title.
        val frame = Frame.getFrames().single { it.title == "mkUI" } as JFrame
        try {
            // Under a bare X server the size the frame was packed to may come back once after it
            // was set; the last one it hears of is the size it was given.
            val end = System.currentTimeMillis() + 5_000
            // Polls the width on the Swing thread every 50 ms for at most 5 seconds.
            while (onEdt { frame.width != 1000 } && System.currentTimeMillis() < end) Thread.sleep(50)
            val (size, text) = onEdt { frame.size to (frame.contentPane.components.single() as JLabel).text }
            assertEquals(1000 to 720, size.width to size.height)
            assertEquals("This is a test", text)
        } finally {
            onEdt { frame.dispose() }
        }
    }

    @Test
    fun labelInVerticalPanelFollowsItsProperty() {
        val text = SimpleProperty("This is a test")
        val label = onEdt { (verticalPanel { label(text) {} }.nativeComponent as JPanel).components.single() as JLabel }
        onEdt { text.value = "Changed" }
        // The label text is read after the change has been made on the Swing thread.
        assertEquals("Changed", label.text)
    }
}
