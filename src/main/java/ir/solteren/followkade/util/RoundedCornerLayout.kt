/*
 * Rebuilds two paths on every size change, clips the whole draw pass to the rounded one, then
 * paints the even-odd corner path over the edges with cornerPaint. The radius is 8 dp, converted
 * once per instance with the display density.
 */
package ir.solteren.followkade.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

/**
 * A frame whose background and children are cut to a rounded rectangle. The four corners outside
 * that shape are painted with the corner color, transparent until setCornerColor is called.
 */
class RoundedCornerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * For example, at a density of 2.625 the 8 dp radius is 21 px.
     */
    private val radius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS_DP, resources.displayMetrics
    )

    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
    }

    /**
     * The rounded shape that the content is drawn in.
     */
    private val roundPath = Path()

    /**
     * The whole bounds minus the rounded shape, which leaves only the four corners.
     */
    private val cornerPath = Path().apply { fillType = Path.FillType.EVEN_ODD }

    init {
        // A frame with no background skips draw(), and the clipping below happens there.
        setWillNotDraw(false)
    }

    fun setCornerColor(color: Int, invalidate: Boolean) {
        cornerPaint.color = color
        if (invalidate) invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val bounds = RectF(0f, 0f, w.toFloat(), h.toFloat())
        // Each path is reset first, or every resize would add shapes on top of the old ones.
        roundPath.reset()
        roundPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        cornerPath.reset()
        cornerPath.addRect(bounds, Path.Direction.CW)
        // Under EVEN_ODD, points inside both the rectangle and the rounded shape count twice and
        // stay unfilled, which leaves only the corners.
        cornerPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.clipPath(roundPath)
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
        // Drawn after the restore, because the corners lie outside the rounded clip and would be
        // cut away inside it.
        canvas.drawPath(cornerPath, cornerPaint)
    }

    companion object {
        private const val CORNER_RADIUS_DP = 8f
    }
}
