/*
 * Binds the shared header of a grouped payment-method row: an icon, a bold title and an optional
 * one-line subtitle, each styled by whether the method is available. bindData runs the base
 * binding first, then the header setters, then passes availability to the subclass's hideView. It
 * calls the subclass's doExtra only for an available method, so doExtra never runs for an
 * unavailable one. Subclasses reach the sub-pay container through subPayLayout and can use the
 * shared context field.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils

abstract class GroupTypeDyPayBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {

    protected val context: Context = itemView.context

    private val dyPayIcon: ImageView = itemView.findViewById(R.id.cj_pay_douyin_pay_icon)
    private val dyPayIconUnableMask: ImageView = itemView.findViewById(R.id.cj_pay_douyin_pay_icon_unable_mask)
    private val dyPayTitle: TextView = itemView.findViewById(R.id.cj_pay_douyin_pay_title)
    private val dyPaySubTitle: TextView = itemView.findViewById(R.id.cj_pay_douyin_pay_sub_title)
    protected val subPayLayout: LinearLayout = itemView.findViewById(R.id.cj_pay_item_douyin_subpay_layout)

    /**
     * Order matters here: hideView runs on every bind so a recycled holder can switch its views
     * either way, while doExtra is skipped whenever the method is unavailable.
     */
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        CJPayViewHolderUtils.setIconUrl(dyPayIcon, dyPayIconUnableMask, info.icon_url, info.isCardAvailable)
        setTitle(info)
        setSubTitle(info)
        hideView(info.isCardAvailable)
        if (info.isCardAvailable) {
            doExtra(info)
        }
    }

    private fun setTitle(info: PaymentMethodInfo) {
        dyPayTitle.text = info.title
        CJPayFakeBoldUtils.fakeBold(dyPayTitle)
        val titleColor = if (info.isCardAvailable) {
            R.color.cj_pay_color_black_161823
        } else {
            R.color.cj_pay_color_gray_161823_opacity_34
        }
        dyPayTitle.setTextColor(context.resources.getColor(titleColor))
    }

    private fun setSubTitle(info: PaymentMethodInfo) {
        // Visibility is set on every bind, so a recycled holder whose previous method had a
        // subtitle hides it when the new method has none.
        if (info.sub_title.isNullOrEmpty()) {
            dyPaySubTitle.visibility = View.GONE
        } else {
            dyPaySubTitle.visibility = View.VISIBLE
        }
        if (!info.sub_title.isNullOrEmpty()) {
            dyPaySubTitle.text = info.sub_title
            // Caps the width at screen width minus 108dp; with single-line END ellipsizing, a long
            // subtitle is cut with an ellipsis instead of wrapping, e.g. on a 360dp-wide screen
            // the limit is 252dp.
            dyPaySubTitle.maxWidth = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 108f)
            dyPaySubTitle.ellipsize = TextUtils.TruncateAt.END
            dyPaySubTitle.setSingleLine(true)
            val subTitleColor = info.sub_title_color
            // With no server-supplied color, fall back to the resource chosen by availability and
            // return before any parsing is attempted.
            if (subTitleColor.isNullOrEmpty()) {
                val subTitleColorRes = if (info.isCardAvailable) {
                    R.color.cj_pay_color_gray_161823_opacity_50
                } else {
                    R.color.cj_pay_color_gray_161823_opacity_34
                }
                dyPaySubTitle.setTextColor(context.resources.getColor(subTitleColorRes))
                return
            }
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
            // "abc"; the catch then applies the same availability-based fallback as the empty
            // case.
            try {
                dyPaySubTitle.setTextColor(Color.parseColor(subTitleColor))
            } catch (e: Exception) {
                val subTitleColorRes = if (info.isCardAvailable) {
                    R.color.cj_pay_color_gray_161823_opacity_50
                } else {
                    R.color.cj_pay_color_gray_161823_opacity_34
                }
                dyPaySubTitle.setTextColor(context.resources.getColor(subTitleColorRes))
            }
        }
    }

    /**
     * Hook for extra content of an available method; it is called only after hideView(true) on the
     * same bind.
     */
    abstract fun doExtra(info: PaymentMethodInfo)

    /**
     * Receives isCardAvailable on every bind; implementations show or hide their own extra views
     * from it.
     */
    abstract fun hideView(enable: Boolean)
}
