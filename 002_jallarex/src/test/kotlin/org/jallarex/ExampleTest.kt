package org.jallarex

import com.macrofocus.common.properties.SimpleProperty
import javafx.scene.layout.VBox
import javafx.scene.text.Text
import kotlin.test.Test
import kotlin.test.assertEquals
import org.jallarex.component.verticalPanel

class ExampleTest {
    @Test
    fun labelInVerticalPanelFollowsItsProperty() {
        val text = SimpleProperty("This is a test")
        val (before, after) = Fx.run {
            val panel = verticalPanel {
                label(text) { }
            }
            val label = (panel.nativeComponent as VBox).children.single() as Text
            val before = label.text
            System.gc()
            text.value = "Changed"
            before to label.text
        }
        assertEquals("This is a test", before)
        assertEquals("Changed", after)
    }
}
