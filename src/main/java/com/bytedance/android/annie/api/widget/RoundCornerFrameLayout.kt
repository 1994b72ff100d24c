/*
 * Clips a FrameLayout's children to a rounded rectangle. The radius setters store per-corner radii
 * and invalidate, and dispatchDraw clips the canvas to them inside the padding. While cornerRadii
 * is null, children draw unclipped.
 */
package com.bytedance.android.annie.api.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.android.annie.api.card.CornerRadiusSetter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * annie
 * 支持圆角的控件
 */
open class RoundCornerFrameLayout constructor(
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int
) :
    FrameLayout(context, attrs, defStyleAttr), CornerRadiusSetter {
    /**
     * Eight floats, an x and a y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, which is the layout Path.addRoundRect expects.
     */
    private var cornerRadii: FloatArray? = null
    private val clipPath = Path()

    override fun setRadius(radius: Float) {
        if (PatchProxy.proxy(arrayOf(radius), this, changeQuickRedirect, false, 4889).isSupported) {
            return
        }
        cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        invalidate()
    }

    override fun setRadii(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        if (PatchProxy.proxy(
                arrayOf(topLeft, topRight, bottomRight, bottomLeft),
                this,
                changeQuickRedirect,
                false,
                4891
            ).isSupported
        ) {
            return
        }
        // If every value is zero or less, nothing changes and the earlier radii stay;
        // setRadius(0f) is the call that stores all-zero radii.
        if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
            cornerRadii = floatArrayOf(
                topLeft,
                topLeft,
                topRight,
                topRight,
                bottomRight,
                bottomRight,
                bottomLeft,
                bottomLeft
            )
            invalidate()
        }
    }

    public override fun dispatchDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 4887).isSupported) {
            return
        }
        val radii = cornerRadii
        if (radii != null) {
            // The clip area excludes the padding: a 200×100 view with 10 padding on every side
            // clips to the rectangle from (10,10) to (190,90).
            val rect = RectF(
                paddingLeft.toFloat(),
                paddingTop.toFloat(),
                width - paddingRight.toFloat(),
                height - paddingBottom.toFloat()
            )
            // clipPath is reused across frames, so reset drops the previous round rect before the
            // new one is added.
            clipPath.reset()
            clipPath.addRoundRect(rect, radii, Path.Direction.CW)
            canvas.clipPath(clipPath)
        }
        super.dispatchDraw(canvas)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
