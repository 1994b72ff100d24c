/*
 * Builds a non-cancelable dialog from an inflated layout and forwards close, main-button and
 * verify-type clicks to an optional RetainDialogListener. The listener is read at click time, so
 * it can be set after construction. All views are bound in the constructor. The public setters can
 * then be chained in any order, because each one returns the dialog. setContent decides by the
 * runtime type of its argument whether the body is a single text line or a list of rows. In the
 * text form, the segment between the first and the last '$' is highlighted. The list form builds
 * one row per RetainMessageInfo.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.util.ViewClickUtils
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextSpan
import com.android.ttcjpaysdk.base.activity.FontUtils
import com.android.ttcjpaysdk.base.activity.ScreenUtils

class RetainDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private lateinit var closeImage: ImageView

    private lateinit var titleTextView: TextView

    private lateinit var contentTextView: TextView

    private lateinit var contentListLayout: LinearLayout

    private lateinit var anotherVerifyType: TextView

    private lateinit var singleBtn: CJPayCustomButton

    /**
     * Stays null until setListener is called, and while it is null every click does nothing.
     */
    private var listener: RetainDialogListener? = null

    fun getListener(): RetainDialogListener? {
        return listener
    }

    fun setListener(listener: RetainDialogListener?) {
        this.listener = listener
    }

    init {
        initView()
    }

    private fun initView() {

        // No parent is given here, and setContentView attaches the view to the dialog window
        // before its layout params are changed at the end of this method.
        val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_keep_dialog_layout, null)
        setContentView(view)
        // The back key and outside touches do not close the dialog, so closing depends on the
        // listener reacting to onCloseClick.
        this.setCancelable(false)
        closeImage = view.findViewById(R.id.keep_dialog_close_image)
        titleTextView = view.findViewById(R.id.keep_dialog_title)
        contentTextView = view.findViewById(R.id.keep_dialog_text)
        contentListLayout = view.findViewById(R.id.content_list_layout)
        singleBtn = view.findViewById(R.id.keep_dialog_btn)
        anotherVerifyType = view.findViewById(R.id.keep_dialog_another_verify_type)

        closeImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is read through getListener on each click rather than captured, so
                // a listener set or replaced later still receives the event.
                getListener()?.onCloseClick()
            }
        })

        singleBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getListener()?.onSingleButtonClick()
            }
        })

        ViewClickUtils.bindClick(anotherVerifyType) {
            getListener()?.onVerifyTypeClick()
        }

        // Fixes the dialog at 280dp wide and lets its height follow the content.
        view.layoutParams.width = ScreenUtils.dipToPX(context, 280f)
        view.layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
    }

    fun setTitle(title: String): RetainDialog {
        titleTextView.text = title
        return this
    }

    fun setButtonText(buttonDesc: String): RetainDialog {
        singleBtn.text = buttonDesc
        return this
    }

    /**
     * An empty text hides the verify-type link. A non-empty text shows it and gives the main
     * button a 13dp bottom margin. The cast assumes the button sits inside a RelativeLayout and
     * throws otherwise.
     */
    fun setVerifyDesc(verifyDesc: String): RetainDialog {
        verifyDesc.run {
            if (length > 0) {
                anotherVerifyType.text = this
                anotherVerifyType.visibility = View.VISIBLE
                (singleBtn.layoutParams as RelativeLayout.LayoutParams).let { lp ->
                    lp.bottomMargin = ScreenUtils.dipToPX(anotherVerifyType.context, 13f)
                }
            } else {
                anotherVerifyType.visibility = View.GONE
            }
        }
        return this
    }

    fun setContent(content: Any): RetainDialog {
        // A String goes to the single-text form and an ArrayList goes to the list form. Any other
        // type changes nothing. The unchecked cast means a list holding other element types fails
        // only when its rows are read.
        when (content) {
            is String -> setContentText(content)
            is ArrayList<*> -> setContentList(content as ArrayList<RetainMessageInfo>)
        }
        return this
    }

    // The text between the first and the last '$' is highlighted; the '$' markers are removed.
    private fun setContentText(contentMsg: String): RetainDialog {
        // An empty message hides the text view entirely, and the list layout is always hidden in
        // this form.
        contentTextView.visibility = if (contentMsg == "") View.GONE else View.VISIBLE
        contentListLayout.visibility = View.GONE
        var foregroundColorSpanStart = -1
        var foregroundColorSpanEnd = -1
        run breaking@{
            // Records the index of the first '$' and then leaves the loop through the labelled
            // run.
            contentMsg.forEachIndexed { index, c ->
                if (c == '$') {
                    foregroundColorSpanStart = index
                    return@breaking
                }
            }
        }
        run breaking@{
            // Scans the reversed string and maps the index back. For "ab$cd$e" (length 7), the
            // reversed string has '$' at index 1, so the end is 7 - 1 - 1 = 5.
            contentMsg.reversed().forEachIndexed { index, c ->
                if (c == '$') {
                    foregroundColorSpanEnd = contentMsg.length - index - 1
                    return@breaking
                }
            }
        }

        // At least two markers are needed. With a single '$' both indices are equal, and the raw
        // text, marker included, is shown.
        if (foregroundColorSpanStart != -1 && foregroundColorSpanStart != foregroundColorSpanEnd) {
            StringBuilder().run {
                // Drops every '$'. For "ab$cd$e" this yields "abcde", the start 2 still points at
                // 'c', and the end 5 becomes 4 once one marker before it is gone.
                contentMsg.forEach { c ->
                    if (c != '$') {
                        append(c)
                    }
                }
                SpannableString(toString()).run {
                    // Without an application context no highlight is applied, but the text with
                    // its markers removed is still shown.
                    CJPayHostInfo.applicationContext?.let { applicationContext ->
                        val colorSpan = CJPayTextSpan(
                            color = applicationContext.resources.getColor(R.color.cj_pay_keep_dialog_highlight_color)
                        )
                        // The span end is exclusive, so for "ab$cd$e" the range 2 to 4 colours
                        // "cd".
                        setSpan(colorSpan, foregroundColorSpanStart, foregroundColorSpanEnd - 1, 33)
                    }
                    contentTextView.text = this
                }
            }
        } else {
            contentTextView.text = contentMsg
        }
        return this
    }

    /**
     * Rebuilds all rows on every call. A null list leaves the list layout visible but empty.
     */
    private fun setContentList(content: ArrayList<RetainMessageInfo>?): RetainDialog {
        contentListLayout.visibility = View.VISIBLE
        contentTextView.visibility = View.GONE
        contentListLayout.removeAllViews()
        // Every row is 64dp tall with 20dp side margins. The first row gets a 10dp top margin and
        // later rows get 8dp.
        val lineHeight = ScreenUtils.dipToPX(context, 64f)
        val defaultMargin = ScreenUtils.dipToPX(context, 20f)
        content?.forEachIndexed { position, detail ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.cj_pay_keep_dialog_list_item, null)
            val topMargin: Int = ScreenUtils.dipToPX(context, if (position == 0) 10f else 8f)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                lineHeight
            )
            lp.setMargins(defaultMargin, topMargin, defaultMargin, 0)
            itemView.layoutParams = lp
            val topMsg = itemView.findViewById<TextView>(R.id.left_top_text)
            // The top-left label is only made visible when it has text, otherwise it keeps the
            // visibility set in the item layout.
            if (!TextUtils.isEmpty(detail.top_left_msg)) {
                topMsg.visibility = View.VISIBLE
                topMsg.text = detail.top_left_msg
            }
            val leftSymbol = itemView.findViewById<TextView>(R.id.left_unit)
            val leftMsg = itemView.findViewById<TextView>(R.id.left_amount)
            val leftSpecialMsg = itemView.findViewById<TextView>(R.id.left_text)
            leftSymbol.typeface = FontUtils.getTypeface(context)
            leftMsg.typeface = FontUtils.getTypeface(context)
            // A left_msg_type of 2 shows left_msg as plain text and hides the symbol and amount
            // views. Any other value shows it as an amount beside the symbol.
            if (detail.left_msg_type == 2) {
                leftSpecialMsg.text = detail.left_msg
                leftSpecialMsg.visibility = View.VISIBLE
                leftSymbol.visibility = View.GONE
                leftMsg.visibility = View.GONE
            } else {
                leftMsg.text = detail.left_msg
                leftSymbol.visibility = View.VISIBLE
                leftMsg.visibility = View.VISIBLE
                leftSpecialMsg.visibility = View.GONE
            }
            val rightMsg = itemView.findViewById<TextView>(R.id.right_text)
            rightMsg.text = detail.right_msg
            contentListLayout.addView(itemView)
        }
        return this
    }

    /**
     * None of these callbacks is followed by a dismiss inside this dialog, so the listener decides
     * whether to close it.
     */
    interface RetainDialogListener {
        fun onCloseClick()
        fun onSingleButtonClick()
        fun onVerifyTypeClick()
    }
}
