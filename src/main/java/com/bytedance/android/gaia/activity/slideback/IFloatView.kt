/*
 * Base RelativeLayout for a floating view whose hooks all do nothing by default. Subclasses
 * override them to react to progress and status, and to append their own animators to the list
 * they are given.
 */
package com.bytedance.android.gaia.activity.slideback

import android.animation.Animator
import android.content.Context
import android.widget.RelativeLayout

/**
 * The protected constructor allows only subclasses to create instances.
 */
open class IFloatView protected constructor(context: Context) : RelativeLayout(context) {
    open fun reset() {}
    open fun onProgressChanged(progress: Int) {}
    open fun prepareAnimators(startProgress: Int, finishProgress: Int, duration: Int, slideFrameLayout: SlideBackLayout, animators: MutableList<Animator>) {}
    open fun onStatusChanged(status: LaterReadStatus) {}

    enum class LaterReadStatus {
        NONE, NOT_TOUCH, TOUCH, FULL;
    }
}
