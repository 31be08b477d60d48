package com.zalrora.tagcloud

import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperties
import com.zalrora.AbstractAlgorithm
import com.zalrora.TreeMapAccessor
import com.zalrora.TreeMapModel
import com.zalrora.TreeMapWorker
import com.zalrora.crossplatform.Headless
import javafx.scene.text.Font
import org.jallarex.geom.AffineTransform
import org.jallarex.geom.Ellipse2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Lays out the children of a parent as a cloud of their labels, the larger the child the larger
 * its word. Words are placed largest first, each at the first free position on a spiral around the
 * centre, and the cloud is then scaled to fit the parent. Each word is a text shape of its label's
 * bounding rectangle.
 */
class DefaultTagCloudAlgorithm : AbstractAlgorithm(), TagCloudAlgorithm {
    override val properties: MutableProperties<String> = SimpleProperties()

    /**
     * Every word is measured in this font before the whole cloud is scaled to fit.
     */
    override val font: MutableProperty<Font> = properties.createProperty(TagCloudAlgorithm.PROPERTY_FONT, Font.getDefault())
    override val orientationMode: MutableProperty<TagCloudAlgorithm.OrientationMode> =
        properties.createProperty(TagCloudAlgorithm.PROPERTY_ORIENTATIONMODE, TagCloudAlgorithm.OrientationMode.AllHorizontal)
    override val spiral: MutableProperty<TagCloudAlgorithm.Spiral> =
        properties.createProperty(TagCloudAlgorithm.PROPERTY_SPIRAL, TagCloudAlgorithm.Spiral.Archimedean)

    override var maxTags: Int = 100

    /**
     * How many times the bounding box of a word is split in four to follow its outline when
     * testing for overlaps.
     */
    private var nSubdivisions = 3

    override fun getnSubdivisions(): Int {
        return nSubdivisions
    }

    override fun setnSubdivisions(nSubdivisions: Int) {
        this.nSubdivisions = nSubdivisions
    }

    /**
     * Measures words outside any graphics context, with the FX thread node cache when run on that
     * thread.
     */
    private val headless = Headless()

    /**
     * Measures the text of a word; a missing font takes the default one.
     */
    private val textShapeFactory = object : TextShapeFactory {
        override fun createTextShape(text: String?, font: Font?): TextShape {
            val textFont = font ?: Font.getDefault()
            val bounds = headless.computeStringBounds(text ?: "", textFont)
            return RectangularTextShape(textFont, text ?: "", Rectangle2D.Double(bounds.minX, bounds.minY, bounds.width, bounds.height))
        }
    }

    /**
     * Children beyond maxTags, and those of no size, get no shape. A word's height follows the
     * square root of its child's size, so that its area follows the size.
     */
    override fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean {
        // Every child is cleared first, so a child dropped from the cloud keeps no shape from an
        // earlier layout.
        for (child in children) {
            accessor.setShape(child, null)
        }
        // Sizes of zero or less are dropped; the sort is stable, so equal sizes keep the
        // children's order before maxTags cuts the list.
        val shown = children.filter { accessor.getSize(it) > 0 }.sortedByDescending { accessor.getSize(it) }.take(maxTags)
        if (shown.isEmpty()) {
            // False is returned here and after a completed layout alike.
            return false
        }

        // The spiral follows the parent's outline, so the cloud grows in the parent's proportions.
        val bounds = shape.bounds2D
        // Only the parent's size is used; the spiral runs around the origin and the cloud is moved
        // into place later.
        val outline: Shape = when (spiral.value) {
            TagCloudAlgorithm.Spiral.Archimedean -> Ellipse2D.Double(0.0, 0.0, bounds.width, bounds.height)
            TagCloudAlgorithm.Spiral.Rectangular -> Rectangle2D.Double(0.0, 0.0, bounds.width, bounds.height)
        }
        val positions = PositionIterator(outline)
        val position = Point2d()

        // The list is sorted, so this is the largest size and each ratio lies in (0, 1]; e.g.
        // sizes 100 and 25 give heights scaled 1 and 0.5.
        val maxSize = accessor.getSize(shown[0])
        val words = ArrayList<DefaultWord<N>>()
        for ((index, child) in shown.withIndex()) {
            // Even indices are horizontal, so the largest word is always horizontal; odd ones turn
            // vertical only in the mixed mode.
            val orientation = if (orientationMode.value == TagCloudAlgorithm.OrientationMode.HorizontalAndVertical && index % 2 == 1) {
                Orientation.Vertical
            } else {
                Orientation.Horizontal
            }
            val word = DefaultWord(textShapeFactory, getText(accessor, child), sqrt(accessor.getSize(child) / maxSize), child, orientation, nSubdivisions, font.value)

            // Starts at the centre and walks the spiral, in steps of half the word's height, until
            // the word overlaps no word placed before it.
            position.set(0.0, 0.0)
            positions.resetIterator(word.shapeForLayout.bounds2D.height / 2)
            word.setLocation(position)
            var steps = 0
            // The first word has nothing to overlap, so it always stays at the centre.
            while (words.any { word.intersects(it) } && steps < MAX_STEPS) {
                positions.getNextPosition(position)
                word.setLocation(position)
                steps++
            }
            words.add(word)
        }

        // One scale for both axes keeps the words' proportions, and the cloud is centred.
        var cloud: Rectangle2D = words[0].shapeForLayout.bounds2D
        for (word in words) {
            cloud = cloud.createUnion(word.shapeForLayout.bounds2D)
        }
        // E.g. a parent 200 by 100 and a cloud 400 by 100 give scale 0.5, leaving the cloud 200 by
        // 50.
        val scale = min(bounds.width / cloud.width, bounds.height / cloud.height)
        // Maps the cloud's corner into the parent and centres the rest; e.g. bounds x 0, width
        // 200, cloud x -200, width 400, scale 0.5 give tx 100, so x -200 lands on 0.
        val at = AffineTransform(
            scale, 0.0, 0.0, scale,
            bounds.x + (bounds.width - cloud.width * scale) / 2 - cloud.x * scale,
            bounds.y + (bounds.height - cloud.height * scale) / 2 - cloud.y * scale
        )
        for (word in words) {
            accessor.setShape(word.treeMapNode, word.shapeForLayout.createTransformedShape(at))
        }
        return false
    }

    /**
     * The label of the child as the model shows it, the model being the accessor the layout is
     * given: a leaf reads its first label column, or else its background column; a parent its name.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <N> getText(accessor: TreeMapAccessor<in N>, child: N): String {
        // An accessor that is not a model gives the child's toString as its label.
        val model = if (accessor is TreeMapModel<*, *, *>) accessor as TreeMapModel<N, Any?, Any?> else return child.toString()
        val column = model.settings.labelsColumns.firstOrNull() ?: model.settings.backgroundColumn
        val name = if (model.hasNoChildren(child) && column != null) model.getStringValue(child, column) else model.getLabelName(child)
        return name?.toString() ?: ""
    }

    override val isRenderingLeafLabelsSupported: Boolean
        get() = false

    override val isSpaceFilling: Boolean
        get() = false

    override fun isCompatible(shape: Shape?): Boolean {
        // Only rectangular parents are laid out by this algorithm.
        return shape is Rectangle2D
    }

    override fun toString(): String {
        return "Tag Cloud"
    }

    companion object {
        /**
         * A word that finds no free place within this many steps stays where the last step left it.
         */
        private const val MAX_STEPS = 10000
    }
}
