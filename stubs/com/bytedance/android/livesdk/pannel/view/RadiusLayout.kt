// Stand-in for the live SDK's panel library: the panel's frame, no taller than its maximum height
// (0: no limit).
package com.bytedance.android.livesdk.pannel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class RadiusLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var maxHeight = 0

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val spec = if (maxHeight > 0) View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, spec)
    }
}
