/*
 * Builds a small text label that names the card and overlays it at the top of the card. Callers
 * invoke attachToCard, which gets the view and its size from the overridable createView and
 * createLayoutParams. If the card reaches under the status bar, it then moves the label down.
 * Subclasses change the text by overriding cardTag.
 */
package com.bytedance.android.annie.debug.ui

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.android.annie.card.AnnieCardView
import com.bytedance.android.annie.util.ScreenUtils

/**
 * @Description 卡片调试标签 View 基类
 */
abstract class BaseCardView(private val context: Context, private val card: AnnieCardView) {
    fun getAnnieCard() = card

    open fun createView(): View {
        return createLabel(context, cardTag)
    }

    /**
     * The card's kit: an H5 card gives "A-web", a Lynx card "A-lynx".
     */
    open val cardTag: String
        get() = "A-" + card.mCurrentHybridComponent?.hybridType?.toMonitorString()

    open fun createLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun attachToCard() {
        val view = createView()
        // The label is added as a child of the card itself. Each call creates a new view, so
        // calling this twice adds two labels.
        card.addView(view, buildLayoutParams())
    }

    // 卡片覆盖到状态栏区域时，标签下移一个状态栏高度
    private fun buildLayoutParams(): FrameLayout.LayoutParams {
        return createLayoutParams().also { params ->
            card.mHybridParamVoNew?.let {
                // No margin is set when the card has no params. Two examples get a topMargin equal
                // to the status bar height: a card at least as tall as the screen, and a card with
                // a translucent status bar that is also full screen or hides the status bar.
                if (card.height >= ScreenUtils.screenHeight
                    || (it.transStatusBar && (it.isFullScreen || it.hideStatusBar))) {
                    params.topMargin = ScreenUtils.statusBarHeight
                }
            }
        }
    }

    private fun createLabel(context: Context, text: String?): TextView {
        return TextView(context).apply {
            this.text = text
            setBackgroundColor(Color.parseColor("#88008800"))
            setTextColor(Color.parseColor("#FFFFFF"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            minWidth = ScreenUtils.dpToPx(36f)
            maxLines = 1
        }
    }
}
