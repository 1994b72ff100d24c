/*
 * Shows a non-cancelable tips dialog whose title and rows come from a TipsInfo. Its single button
 * dismisses the dialog and then notifies an optional listener. The constructor inflates and binds
 * the views, applies text styles and fixes the width. setListener and setTipsInfo return the
 * dialog for chaining. The width starts from a 272 design value and is scaled by the ratio of the
 * screen width to a 375-wide design.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.data.TipsInfo
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import com.android.ttcjpaysdk.base.activity.ViewUtils

class TipsDialog(context: Context, themeResId: Int = R.style.cj_pay_tips_dialog_style) : Dialog(context, themeResId) {

    private lateinit var titleTextView: TextView

    private lateinit var contentLayout: LinearLayout

    private lateinit var singleButton: TextView

    private var listener: TipsDialogListener? = null

    interface TipsDialogListener {
        fun onButtonClick()
    }

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_tips_dialog_layout, null)
        setContentView(view)
        this.setCancelable(false)
        titleTextView = view.findViewById(R.id.cj_pay_tips_dialog_title)
        contentLayout = view.findViewById(R.id.cj_pay_tips_dialog_content)
        singleButton = view.findViewById(R.id.cj_pay_tips_dialog_single_btn_view)
        singleButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss()
                listener?.onButtonClick()
            }
        })
        ViewUtils.applyTextStyle(titleTextView)
        ViewUtils.applyTextStyle(singleButton)
        setDialogWidth(context, 272, view)
    }

    fun setListener(listener: TipsDialogListener?) : TipsDialog {
        this.listener = listener
        return this
    }

    fun setTipsInfo(tipInfo: TipsInfo?) : TipsDialog {
        // Content is replaced only when the info is non-null, has a non-empty title and has at
        // least one row. Otherwise the dialog keeps whatever it showed before.
        if (tipInfo != null && !TextUtils.isEmpty(tipInfo.title) && tipInfo.content_list.isNotEmpty()) {
            titleTextView.text = tipInfo.title
            // Clears earlier rows so that a repeated call replaces them instead of appending.
            contentLayout.removeAllViews()
            for (content in tipInfo.content_list) {
                val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_tips_dialog_content_item, null)
                val subTitle = view.findViewById<TextView>(R.id.cj_pay_tips_item_title)
                val subContent = view.findViewById<TextView>(R.id.cj_pay_tips_item_content)
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Each row fills the width, wraps its height and sits 8dp below the previous one.
                lp.setMargins(0, ScreenUtils.dipToPX(context, 8f), 0, 0)
                view.layoutParams = lp
                // Sub-title and sub-content are shown only when non-empty, otherwise they keep the
                // visibility set in the item layout.
                if (!TextUtils.isEmpty(content.sub_title)) {
                    subTitle.visibility = View.VISIBLE
                    subTitle.text = content.sub_title
                    ViewUtils.applyTextStyle(subTitle)
                }
                if (!TextUtils.isEmpty(content.sub_content)) {
                    subContent.visibility = View.VISIBLE
                    subContent.text = content.sub_content
                }
                contentLayout.addView(view)
            }
        }
        return this
    }

    // Scales a width given for a 375 wide design to the current screen width.
    private fun convertWidth(context: Context, width: Int): Int {
        // Zero or negative widths come back unchanged, which makes setDialogWidth skip resizing.
        if (width <= 0) {
            return width
        } else {
            val screenWidth = ScreenUtils.getScreenWidth(context).toFloat()
            val widthInVisualDesign = 375f
            // The ratio of dipToPX(width) to dipToPX(375) is multiplied by the screen width in
            // pixels and then truncated. For 272 on a 1080px-wide screen this is about 272 / 375 *
            // 1080 ≈ 783px.
            return (ScreenUtils.dipToPX(context, width.toFloat()).toFloat() / ScreenUtils.dipToPX(context, widthInVisualDesign) * screenWidth).toInt()
        }
    }

    private fun setDialogWidth(context: Context, width: Int, view: View) {
        val dialogDefaultWidth = 272
        val maxDialogWidth = 375
        // Widths outside 0..375 fall back to 272. A width of 0 stays 0 through convertWidth, so no
        // layout params are set.
        var target = if (width in 0..maxDialogWidth) {
            width
        } else {
            dialogDefaultWidth
        }
        target = convertWidth(context, target)
        if (target > 0) {
            // Replaces the view's layout params with new ones: the scaled width and a wrap-content
            // height.
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            layoutParams.width = target
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
            view.layoutParams = layoutParams
        }
    }
}
