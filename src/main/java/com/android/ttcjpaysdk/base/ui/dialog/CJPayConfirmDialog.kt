/*
 * A modal confirmation dialog that builds its views during construction, fills the title, body and
 * button text from a JSON object, and reports the user's choice to an optional listener. Because
 * the views are bound and the clicks wired in the constructor, setData and setListener can be
 * chained straight after creating the dialog, in either order. The close icon dismisses the dialog
 * and then calls onClose. The confirm button, only when ScreenUtils.isClickAllowed agrees,
 * dismisses the dialog and then passes the button's current label to onConfirm.
 */
package com.android.ttcjpaysdk.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.dialog2.CJPayTextSpanHelper
import org.json.JSONObject

class CJPayConfirmDialog constructor(context: Context, theme: Int = R.style.CJ_Pay_Default_Dialog_Theme) : Dialog(context, theme) {

    private var listener: ConfirmDialogListener? = null

    fun getListener(): ConfirmDialogListener? = listener

    /**
     * Returns this so calls can be chained. The listener is read at click time, so setting or
     * replacing it after show still takes effect.
     */
    fun setListener(listener: ConfirmDialogListener?): CJPayConfirmDialog {
        this.listener = listener
        return this
    }

    interface ConfirmDialogListener {
        fun onConfirm(text: String)
        fun onClose()
    }

    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnConfirm: CJPayCustomButton

    /**
     * Runs after the listener property is initialised. It assigns the lateinit views, which is why
     * setData can be called immediately after construction.
     */
    init {
        initView()
    }

    /**
     * A null object leaves every text unchanged. A missing key makes optString return an empty
     * string, which blanks that view. The body shows page_desc with the high_light_desc part
     * coloured by CJPayTextSpanHelper.
     */
    fun setData(data: JSONObject?): CJPayConfirmDialog {
        if (data != null) {
            tvContent.text = CJPayTextSpanHelper.highlightText(
                    context,
                    data.optString("page_desc"),
                    data.optString("high_light_desc"),
                    R.color.cj_pay_highlight_color
            )
            btnConfirm.text = (data.optString("button_desc"))
            tvTitle.text = data.optString("page_title")
        }
        return this
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.cj_pay_view_confirm_dialog_layout, null)
        setContentView(view)
        // Back presses and outside touches cannot close the dialog, so the close icon and the
        // confirm button are the only ways out.
        setCancelable(false)

        ivClose = view.findViewById(R.id.cj_pay_dialog_close)
        tvTitle = view.findViewById(R.id.cj_pay_dialog_title)
        tvContent = view.findViewById(R.id.cj_pay_dialog_content)
        btnConfirm = view.findViewById(R.id.cj_pay_dialog_confirm_btn)
        // Fixes the width at 280dp. The height of -2 is WRAP_CONTENT. With the safe calls, nothing
        // changes if the view has no layout params at that point.
        view.layoutParams?.width = ScreenUtils.dpToPx(context, 280f)
        view.layoutParams?.height = -2

        // 调用view.post()方法，在布局完成后获取内容的真实行数
        view.post(object : Runnable {
            override fun run() {
                // Runs after layout, when lineCount is real. For example, a body of 5 lines is
                // left-aligned, while a body of 4 lines keeps the layout's own gravity.
                if (tvContent.lineCount > 4) {
                    tvContent.gravity = Gravity.LEFT
                }
            }
        })

        // 绑定点击事件监听器
        bindListeners()
    }

    private fun bindListeners() {

        ivClose.setOnClickListener(object : View.OnClickListener{
            // The dialog is dismissed before onClose runs, so the listener sees it already closed.
            override fun onClick(v: View) {
                dismiss()
                listener?.onClose()
            }
        })

        btnConfirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // When isClickAllowed returns false, the tap is ignored completely: the dialog
                // stays open and no callback fires.
                if (ScreenUtils.isClickAllowed()) {
                    dismiss()
                    // Sends the text shown on the button, which is button_desc if setData set it.
                    listener?.onConfirm(btnConfirm.text.toString())
                }
            }
        })
    }
}
