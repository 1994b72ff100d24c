/*
 * Builds a SlideBackFrame around an optional child view and wires its slide events, so that a full
 * swipe from the edge either runs a supplied callback or finishes the activity.
 */
package com.quatetix.xiaohe.app_doctor.layout

import android.app.Activity
import android.view.View
import com.bytedance.android.gaia.activity.slideback.SlideBackFrame
import com.bytedance.android.gaia.activity.slideback.SlideListener
import com.bytedance.flutter.vessel.bridge.api.device.DeviceUtils

/**
 * Wraps a view in a SlideBackFrame container whose edge swipe either runs a custom callback or closes the
 * activity.
 */
object SlideBackHelper {
    
    /**
     * The 18 dp edge width is converted to pixels through DeviceUtils. A null childView leaves the
     * frame empty, and the listener is attached before the frame is returned.
     */
    @JvmStatic
    fun createSlideBackView(
        activity: Activity,
        childView: View?,
        onFinished: (() -> Unit)? = null
    ): SlideBackFrame {
        val slideBackView = SlideBackFrame(activity)
        slideBackView.setEdgeSize(DeviceUtils.dp2px(18f))
        
        childView?.let {
            slideBackView.addView(it)
        }
        
        attachSwipeListener(slideBackView, activity, onFinished)
        
        return slideBackView
    }
    
    private fun attachSwipeListener(
        slideBackView: SlideBackFrame,
        activity: Activity,
        onFinished: (() -> Unit)?
    ) {
        slideBackView.addSlideListener(object : SlideListener {
            override fun onDragStateChanged(state: Int) {
            }
            
            // The isFinishing check stops a swipe that reaches full ratio after the activity is
            // already closing from running the callback or finish again.
            override fun onSlide(view: View, ratio: Float) {
                // A completed swipe runs the callback, or else closes the activity without animation
                if (ratio >= 1f && !activity.isFinishing) {
                    if (onFinished != null) {
                        onFinished.invoke()
                    } else {
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                    }
                }
            }
            
            override fun onRelease(view: View, xvel: Boolean) {
            }
        })
    }
}
