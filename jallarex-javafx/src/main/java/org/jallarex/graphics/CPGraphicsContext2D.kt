/*
 * Implements GraphicsContext2D over one JavaFX GraphicsContext by forwarding each call to gc. All
 * drawing state lives in gc and is shared by every holder of it: the transform, alpha, paints,
 * line and dash settings, font and the current path. Path calls (beginPath, moveTo, lineTo,
 * curves, rect, arcTo, appendSVGPath) build a path that fill, stroke, clip and isPointInPath then
 * use. Callers bracket temporary state changes with save and restore.
 */
package org.jallarex.graphics

import javafx.scene.canvas.GraphicsContext
import javafx.scene.paint.Color
import javafx.scene.paint.CycleMethod
import javafx.scene.paint.LinearGradient
import javafx.scene.paint.Stop
import javafx.scene.shape.ArcType
import javafx.scene.text.Font
import org.jallarex.canvas.JavaFXTextMetrics
import org.jallarex.text.CPTextMetrics

class CPGraphicsContext2D(val gc: GraphicsContext) : GraphicsContext2D {

    /**
     * Builds a new JavaFXTextMetrics from gc and the text on every call, so nothing is cached
     * between calls.
     */
    override fun getTextMetrics(text: String): CPTextMetrics {
        return JavaFXTextMetrics(gc, text)
    }

    /**
     * Fills the rectangle with a linear gradient that runs from color1 to color2. Because
     * proportional is false, the gradient ends are absolute user-space points matching the
     * rectangle's edges. For example, a vertical call with y=10 and h=20 shades from (0,10) to
     * (0,30), and a horizontal call with x=5 and w=100 shades from x=5 to x=105. The gradient
     * stays as the fill afterwards, so later fills use it until setFill is called.
     */
    override fun drawGradient(
        color1: Color,
        color2: Color,
        x: Double,
        y: Double,
        w: Double,
        h: Double,
        isVertical: Boolean
    ) {
        if (isVertical) {
            gc.fill = LinearGradient(0.0, y, 0.0, y + h, false, CycleMethod.NO_CYCLE, Stop(0.0, color1), Stop(1.0, color2))
            gc.fillRect(x, y, w, h)
        } else {
            gc.fill = LinearGradient(x, 0.0, x + w, 0.0, false, CycleMethod.NO_CYCLE,  Stop(0.0, color1), Stop(1.0, color2))
            gc.fillRect(x, y, w, h)
        }
    }

    /**
     * Pushes gc's current state onto its stack; restore pops it. Calls must pair, or later drawing
     * keeps the wrong transform, paints or clip.
     */
    override fun save() {
        gc.save()
    }

    override fun restore() {
        gc.restore()
    }

    /**
     * Translate, scale and rotate compose with the current transform rather than replace it, so
     * their order changes the result.
     */
    override fun translate(x: Double, y: Double) {
        gc.translate(x, y)
    }

    override fun scale(x: Double, y: Double) {
        gc.scale(x, y)
    }

    override fun rotate(degrees: Double) {
        gc.rotate(degrees)
    }

    /**
     * Multiplies the current transform by the given affine matrix. Arguments are in JavaFX order:
     * scale and shear terms first, then the translation.
     */
    override fun transform(mxx: Double, myx: Double, mxy: Double, myy: Double, mxt: Double, myt: Double) {
        gc.transform(mxx, myx, mxy, myy, mxt, myt)
    }

    /**
     * Replaces the whole transform, for example (1,0,0,1,0,0) resets it to identity.
     */
    override fun setTransform(mxx: Double, myx: Double, mxy: Double, myy: Double, mxt: Double, myt: Double) {
        gc.setTransform(mxx, myx, mxy, myy, mxt, myt)
    }

    fun getGlobalAlpha(): Double {
        return gc.globalAlpha
    }

    override fun setGlobalAlpha(alpha: Double) {
        gc.globalAlpha = alpha
    }

    /**
     * The cast succeeds only while the fill is a plain Color, as set by setFill.
     */
    fun getFill(): Color {
        return gc.fill as Color
    }

    override fun setFill(p: Color) {
        gc.fill = p
    }

    fun getStroke(): Color {
        return gc.stroke as Color
    }

    override fun setStroke(p: Color) {
        gc.stroke = p
    }

    fun getLineWidth(): Double {
        return gc.lineWidth
    }

    override fun setLineWidth(lw: Double) {
        gc.lineWidth = lw
    }

    fun getMiterLimit(): Double {
        return gc.miterLimit
    }

    fun setMiterLimit(ml: Double) {
        gc.miterLimit = ml
    }

    /**
     * A null result means lines are drawn without dashes.
     */
    fun getLineDashes(): DoubleArray? {
        return gc.lineDashes
    }

    fun setLineDashes(vararg dashes: Double) {
        gc.setLineDashes(*dashes)
    }

    fun getLineDashOffset(): Double {
        return gc.lineDashOffset
    }

    fun setLineDashOffset(dashOffset: Double) {
        gc.lineDashOffset = dashOffset
    }

    fun getFont(): Font? {
        return gc.font
    }

    override fun setFont(f: Font) {
        gc.font = f
    }

    override fun fillText(text: String, x: Double, y: Double) {
        gc.fillText(text, x, y)
    }

    /**
     * Clears the current path, so points from earlier drawing do not join the new shape.
     */
    override fun beginPath() {
        gc.beginPath()
    }

    override fun moveTo(x0: Double, y0: Double) {
        gc.moveTo(x0, y0)
    }

    override fun lineTo(x1: Double, y1: Double) {
        gc.lineTo(x1, y1)
    }

    override fun quadraticCurveTo(xc: Double, yc: Double, x1: Double, y1: Double) {
        gc.quadraticCurveTo(xc, yc, x1, y1)
    }

    override fun bezierCurveTo(xc1: Double, yc1: Double, xc2: Double, yc2: Double, x1: Double, y1: Double) {
        gc.bezierCurveTo(xc1, yc1, xc2, yc2, x1, y1)
    }

    override fun rect(x: Double, y: Double, w: Double, h: Double) {
        gc.rect(x, y, w, h)
    }

    override fun closePath() {
        gc.closePath()
    }

    override fun fill() {
        gc.fill()
    }

    override fun stroke() {
        gc.stroke()
    }

    /**
     * Narrows the clip to the current path; only restore undoes this.
     */
    override fun clip() {
        gc.clip()
    }

    override fun fillRect(x: Double, y: Double, w: Double, h: Double) {
        gc.fillRect(x, y, w, h)
    }

    override fun strokeRect(x: Double, y: Double, w: Double, h: Double) {
        gc.strokeRect(x, y, w, h)
    }

    override fun strokeLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        gc.strokeLine(x1, y1, x2, y2)
    }

    fun strokeText(text: String?, x: Double, y: Double) {
        gc.strokeText(text, x, y)
    }

    /**
     * The text is drawn no wider than maxWidth.
     */
    fun fillText(text: String?, x: Double, y: Double, maxWidth: Double) {
        gc.fillText(text, x, y, maxWidth)
    }

    fun strokeText(text: String?, x: Double, y: Double, maxWidth: Double) {
        gc.strokeText(text, x, y, maxWidth)
    }


    fun arcTo(x1: Double, y1: Double, x2: Double, y2: Double, radius: Double) {
        gc.arcTo(x1, y1, x2, y2, radius)
    }


    /**
     * Appends the SVG path commands to the current path instead of drawing them.
     */
    fun appendSVGPath(svgpath: String?) {
        gc.appendSVGPath(svgpath)
    }

    /**
     * Tests the point against the current path built by the path calls.
     */
    fun isPointInPath(x: Double, y: Double): Boolean {
        return gc.isPointInPath(x, y)
    }

    fun clearRect(x: Double, y: Double, w: Double, h: Double) {
        gc.clearRect(x, y, w, h)
    }

    fun fillOval(x: Double, y: Double, w: Double, h: Double) {
        gc.fillOval(x, y, w, h)
    }

    fun strokeOval(x: Double, y: Double, w: Double, h: Double) {
        gc.strokeOval(x, y, w, h)
    }

    /**
     * Start angle and extent are in degrees; closure selects open, chord or round arc ends.
     */
    fun fillArc(
        x: Double, y: Double, w: Double, h: Double, startAngle: Double,
        arcExtent: Double, closure: ArcType?
    ) {
        gc.fillArc(x, y, w, h, startAngle, arcExtent, closure)
    }

    fun strokeArc(
        x: Double, y: Double, w: Double, h: Double, startAngle: Double,
        arcExtent: Double, closure: ArcType?
    ) {
        gc.strokeArc(x, y, w, h, startAngle, arcExtent, closure)
    }

    fun fillRoundRect(
        x: Double, y: Double, w: Double, h: Double,
        arcWidth: Double, arcHeight: Double
    ) {
        gc.fillRoundRect(x, y, w, h, arcWidth, arcHeight)
    }

    fun strokeRoundRect(
        x: Double, y: Double, w: Double, h: Double,
        arcWidth: Double, arcHeight: Double
    ) {
        gc.strokeRoundRect(x, y, w, h, arcWidth, arcHeight)
    }

    /**
     * Uses the first nPoints entries of each coordinate array as the polygon's vertices.
     */
    fun fillPolygon(xPoints: DoubleArray?, yPoints: DoubleArray?, nPoints: Int) {
        gc.fillPolygon(xPoints, yPoints, nPoints)
    }

    fun strokePolygon(xPoints: DoubleArray?, yPoints: DoubleArray?, nPoints: Int) {
        gc.strokePolygon(xPoints, yPoints, nPoints)
    }

    fun strokePolyline(xPoints: DoubleArray?, yPoints: DoubleArray?, nPoints: Int) {
        gc.strokePolyline(xPoints, yPoints, nPoints)
    }
}
