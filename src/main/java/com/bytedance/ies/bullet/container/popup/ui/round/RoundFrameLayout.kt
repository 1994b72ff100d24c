package com.bytedance.ies.bullet.container.popup.ui.round

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The popup's frame: a white background whose corners, and its children, are rounded by the eight
 * radii (x and y of the top-left, top-right, bottom-right and bottom-left corners).
 */
class RoundFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val path = Path()
    private var radii = FloatArray(8)

    fun setRadii(values: IntArray) {
        radii = FloatArray(8) { values.getOrElse(it) { 0 }.toFloat() }
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadii = radii
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }
}
