/*
 * RecyclerView that caps its measured height at a maxHeight read from the
 * MaxHeightRecyclerView_maxHeight attribute, by rewriting the height spec before the normal
 * measure.
 */
package com.bytedance.android.annie.debug.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.annie.debug.R

class MaxHeightRecyclerView : RecyclerView {

    /**
     * The value is in pixels; a negative value, such as the default -1, turns the cap off. The
     * plain setter does not request a layout, so a new value takes effect on the next measure
     * pass.
     */
    var maxHeight = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView).apply {
            try {
                maxHeight = getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, -1)
            } finally {
                // The typed array must be recycled even if reading it fails, hence the finally
                // block.
                recycle()
            }
        }

    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // AT_MOST lets the list shrink to its content but never grow past maxHeight. An exact
        // height from the parent is kept, and a parent AT_MOST limit is respected.
        val mode = View.MeasureSpec.getMode(heightSpec)
        val size = View.MeasureSpec.getSize(heightSpec)
        val cappedSpec = when {
            maxHeight < 0 || mode == View.MeasureSpec.EXACTLY -> heightSpec
            // Example with maxHeight 400: a parent AT_MOST 600 becomes AT_MOST 400, a parent
            // AT_MOST 300 stays 300, and UNSPECIFIED becomes AT_MOST 400.
            mode == View.MeasureSpec.AT_MOST -> View.MeasureSpec.makeMeasureSpec(minOf(size, maxHeight), View.MeasureSpec.AT_MOST)
            else -> View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, cappedSpec)
    }
}
