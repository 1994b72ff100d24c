// Stand-in for the live SDK's panel library: a sheet dialog that closes when pulled down, built on
// Material's BottomSheetDialog and BottomSheetBehavior (same states: 1 dragging, 3 expanded,
// 4 collapsed, 5 hidden). Its listeners decide, per touch, whether the sheet may be dragged, and
// are told how the sheet closed.
package com.bytedance.android.livesdk.pannel

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

enum class CloseType(val tag: String) {
    MaskClick("mask_click"),
    PullDown("pull_down"),
    Back("back")
}

interface CloseListener {
    fun onClose(isOutside: Boolean, closeType: CloseType)

    fun onCloseStateChanged(closed: Boolean)
}

interface PullDownListener {
    fun canPullDown(): Boolean

    /** Whether a touch at screen height [y] lies on the sheet's content rather than above it. */
    fun isOverScreenHeight(y: Int): Boolean = true

    fun isTouchInIndicator(event: MotionEvent?): Boolean
}

interface SheetInteractionListener {
    fun shouldInterceptBack(): Boolean

    fun isMaskCloseEnabled(): Boolean

    fun isPullDownEnabled(): Boolean

    fun isAtTop(): Boolean

    fun shouldInterceptTouch(event: MotionEvent): Boolean

    fun isSwipeEnabled(): Boolean
}

class SheetBaseBehavior private constructor() {
    interface BottomSheetCallback {
        fun onStateChanged(bottomSheet: View, newState: Int)

        fun onSlide(bottomSheet: View, slideOffset: Float)
    }
}

open class SheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    private var interactionListener: SheetInteractionListener? = null
    private var closeListener: CloseListener? = null
    private var pullDownListener: PullDownListener? = null
    private var closeReported = false
    private var cancelableFlag = true
    private var pullDownGestureEnabled = false

    init {
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) reportClose(CloseType.PullDown)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    fun setInteractionListener(listener: SheetInteractionListener) {
        interactionListener = listener
    }

    fun setCloseListener(listener: CloseListener) {
        closeListener = listener
    }

    fun setPullDownListener(listener: PullDownListener) {
        pullDownListener = listener
    }

    fun setBottomSheetCallback(callback: SheetBaseBehavior.BottomSheetCallback) {
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) = callback.onStateChanged(bottomSheet, newState)

            override fun onSlide(bottomSheet: View, slideOffset: Float) = callback.onSlide(bottomSheet, slideOffset)
        })
    }

    /**
     * A bottom sheet opens collapsed at [height] dp and may be pulled up to full height; any other
     * panel opens at full height and closes straight from it. [sheetStyle] draws no differently here.
     */
    fun setupSheet(enableBottomSheet: Boolean, height: Int, sheetStyle: Int) {
        behavior.skipCollapsed = !enableBottomSheet
        if (enableBottomSheet && height > 0) {
            behavior.peekHeight = (height * context.resources.displayMetrics.density).toInt()
        }
        behavior.state = if (enableBottomSheet) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
    }

    /** Lets the panel be pulled away even while it is not cancelable. */
    fun setPullDownGestureEnabled(enabled: Boolean) {
        pullDownGestureEnabled = enabled
        behavior.isHideable = cancelableFlag || enabled
    }

    /** A panel that may be cancelled may also be pulled away. */
    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelableFlag = flag
        behavior.isHideable = flag || pullDownGestureEnabled
    }

    /** The sheet fills the window; its content lays itself out within it. */
    override fun setContentView(view: View) {
        super.setContentView(view)
        findViewById<View>(R.id.design_bottom_sheet)?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onStart() {
        super.onStart()
        closeReported = false
        closeListener?.onCloseStateChanged(false)
    }

    override fun onStop() {
        super.onStop()
        closeListener?.onCloseStateChanged(true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            behavior.isDraggable = canDrag(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun canDrag(ev: MotionEvent): Boolean {
        val interaction = interactionListener
        if (interaction != null && (!interaction.isPullDownEnabled() || interaction.shouldInterceptTouch(ev))) {
            return false
        }
        val pullDown = pullDownListener ?: return true
        return pullDown.isTouchInIndicator(ev) ||
            (pullDown.canPullDown() && pullDown.isOverScreenHeight(ev.rawY.toInt()) && interaction?.isAtTop() != false)
    }

    override fun onBackPressed() {
        if (interactionListener?.shouldInterceptBack() == true) {
            reportClose(CloseType.Back)
        }
        super.onBackPressed()
    }

    private fun reportClose(type: CloseType) {
        if (closeReported) return
        closeReported = true
        closeListener?.onClose(false, type)
    }
}
