/*
 * Surround labeling in which each header's background is the node's own color from the model. The
 * foreground and effect colors come from the column settings of the node's group-by column.
 */
package com.zalrora

import javafx.scene.paint.Color

/**
 * Surround labeling that uses the node's color as background and adjusts the header foreground for contrast against it.
 * <p/>
 */
class ColoredSurroundLabeling : SurroundLabeling() {

  override fun toString(): String {
    return "Surround (Colored)"
  }

  protected override fun <N, Row, Column> getForegroundColor(node: N, model: TreeMapModel<N, Row, Column>): Color? {
    var foreground: Color? = model.settings.getColumnSettings(model.getGroupByColumn(node)).headerForeground
    val background = getBackgroundColor(node, model)
    // When the node has a color, the configured contrast enhancement adjusts the header foreground
    // against it; with no color, the unadjusted header foreground is returned.
    if (background != null) {
      val labelingContrastEnhancement = model.settings.getColumnSettings(model.getGroupByColumn(node)).labelingContrastEnhancement
      foreground = labelingContrastEnhancement!!.adjustLabelColor(foreground!!, background)
    }
    return foreground
  }

  protected override fun <N, Row, Column> getEffectColor(node: N, model: TreeMapModel<N, Row, Column>): Color? {
    return model.settings.getColumnSettings(model.getGroupByColumn(node)).headerEffectColor
  }

  protected override fun <N, Row, Column> getBackgroundColor(node: N, model: TreeMapModel<N, Row, Column>): Color? {
    return model.getColor(node)
  }
}
