/*
 * Checks the program's start end to end: the layout and colouring the model computes for its five
 * rows, the colours the canvas draws, and a tag cloud drawn with each word's own font. Each test
 * shows the start on a new stage, waits for layout, reads the model on the JavaFX thread and
 * closes the stage.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import javafx.scene.image.Image
import javafx.scene.paint.Color
import kotlin.math.abs
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.jallarex.geom.TextShape

class JavaFXTreeMapTest {
    @Test
    fun startLaysOutFiveTilesSizedByValueColouredByStrengthNamed() {
        val start = Fx.run { showStart() }
        val model = start.view.model!!
        awaitLayout(model)
        Fx.run {
            val tiles = model.getChildren(model.currentRoot!!).toList()
            val strength = model.getTreeMapColumnByName("Strength")
            val colorMap = model.getColorMap(strength)!!
            // Area over value must match across tiles; with the total of 299 × 249 and values
            // summing to 47, each unit of value gets about 1584 square pixels.
            val areaPerValue = tiles.map { AbstractLabeling.getArea(it.shape!!) / (model.getValueAt(it, "Value") as Int) }
            assertEquals(5, tiles.size)
            assertTrue(tiles.map { it.shape!!.bounds2D }.all { it.minX >= 0 && it.minY >= 0 && it.maxX <= 300 && it.maxY <= 250 })
            assertTrue(areaPerValue.all { abs(it / areaPerValue[0] - 1) < 1e-9 }, "$areaPerValue")
            assertEquals(299.0 * 249.0, tiles.sumOf { AbstractLabeling.getArea(it.shape!!) }, 1e-6)
            assertEquals(tiles.map { colorMap.getColor(model.getValueAt(it, strength)) }, tiles.map { model.getColor(it) })
            // The strengths 3 to 7 all differ, so five colours are expected.
            assertEquals(5, tiles.map { model.getColor(it) }.toSet().size)
            val background = model.settings.backgroundColumn!!
            assertEquals(tiles.map { model.getValueAt(it, "Name") }, tiles.map {
                start.view.labelRenderer!!.getTreeMapLabelRendererComponent(start.view, background, it, Dimension(50, 50))!!.text
            })
        }
        close(start)
    }

    @Test
    fun startDrawsTilesInTheirColours() {
        val start = Fx.run { showStart() }
        val model = start.view.model!!
        awaitLayout(model)
        // Just inside the top left corner of the lightest and the darkest tile, clear of the border
        // and of the centred name.
        val tiles = Fx.run {
            model.getChildren(model.currentRoot!!).filter { model.getValueAt(it, "Name") in setOf("Hello", "World!") }
                .map { Triple(it.shape!!.bounds2D.x.toInt() + 4, it.shape!!.bounds2D.y.toInt() + 4, model.getColor(it)) }
        }
        fun drawn(image: Image) = tiles.map { (x, y) -> image.pixelReader.getColor(x, y) }
        // snapshot returns its last image even when the pixels never match, so the assertions
        // below still decide.
        val colours = drawn(snapshot(start) { image -> drawn(image).zip(tiles).all { (c, t) -> near(c, t.third) } })
        // Two colours show that both names were found among the tiles.
        assertEquals(2, colours.size)
        assertTrue(colours.zip(tiles).all { (c, t) -> near(c, t.third) }, "$colours drawn for ${tiles.map { it.third }}")
        assertTrue(!near(colours[0], colours[1]))
        close(start)
    }

    @Test
    fun tagCloudDrawsEachWordInItsOwnSize() {
        val start = Fx.run { showStart() }
        val model = start.view.model!!
        // The last algorithm the factory lists is taken as the tag cloud; awaitLayout waits for
        // the layout it makes.
        Fx.run { model.settings.defaultColumnSettings.algorithm = AlgorithmFactory.getInstance().getAlgorithms().last() }
        awaitLayout(model)
        val word = Fx.run { model.getChildren(model.currentRoot!!).first { model.getValueAt(it, "Name") == "World!" } }
        val (bounds, colour) = Fx.run { word.shape!!.bounds2D to model.getColor(word) }
        // The word, drawn in its font, covers a good part of its bounds; in the canvas' own font it
        // would be a speck in them.
        fun coverage(image: Image): Double {
            var count = 0
            for (x in bounds.x.toInt() until bounds.maxX.toInt()) for (y in bounds.y.toInt() until bounds.maxY.toInt()) {
                if (near(image.pixelReader.getColor(x, y), colour)) count++
            }
            // A share of the pixels in the bounds: a 100 by 40 box needs more than 80 pixels in
            // the word's colour to pass 0.02.
            return count / (bounds.width * bounds.height)
        }
        val covered = coverage(snapshot(start) { coverage(it) > 0.02 })
        assertTrue(covered > 0.02, "$covered")
        // Zoomed in, the word shows in a font of twice its size, and keeps its own.
        Fx.run {
            val size = (word.shape as TextShape).font!!.size
            start.view.zoomIn()
            assertEquals(2 * size, (start.view.worldToScreen(word.shape!!) as TextShape).font!!.size, 1e-6)
            assertEquals(size, (word.shape as TextShape).font!!.size)
        }
        close(start)
    }

    /**
     * Red, green and blue, each 0 to 1, must lie within 0.03; opacity is ignored and a null colour
     * is never near.
     */
    private fun near(a: Color, b: Color?) =
        b != null && abs(a.red - b.red) < 0.03 && abs(a.green - b.green) < 0.03 && abs(a.blue - b.blue) < 0.03
}
