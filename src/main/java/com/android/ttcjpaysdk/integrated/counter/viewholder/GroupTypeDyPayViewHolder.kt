/*
 * Extends the grouped header row with a list of sub-payment rows, voucher labels and a "more"
 * entry. On each available bind, doExtra resets the per-bind flags, rebuilds one inflated row per
 * subMethodInfo entry, places the summary voucher label and wires the more area. The flags
 * computed in initParams decide in showLabel whether labels sit beside their title or below it.
 * selectMethod, set from the checked row and from later taps, is what the more area reports.
 * ShareData's pay-type summary supplies the more label and also feeds the flag decision.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

open class GroupTypeDyPayViewHolder(itemView: View) : GroupTypeDyPayBaseViewHolder(itemView) {

    private val moreLayout: ViewGroup = itemView.findViewById(R.id.cj_pay_item_douyin_more_layout)
    private val moreText: TextView = itemView.findViewById(R.id.cj_pay_item_douyin_more_text)
    private val moreMarkRight: TextView = itemView.findViewById(R.id.cj_pay_item_more_mark_text_right)
    private val moreMarkBottom: TextView = itemView.findViewById(R.id.cj_pay_item_more_mark_text_bottom)

    private var hasSubPayVoucher = false //存储是否有二级支付营销
    private var hasMultipleVoucher = false
    private var isPayNewCard = false

    /**
     * Starts as an empty PaymentMethodInfo, so the more click reports that empty object if no sub
     * row is checked or tapped.
     */
    private var selectMethod: PaymentMethodInfo = PaymentMethodInfo()

    /**
     * initParams must run before addSubPay and showMoreVoucherMsg, since both read
     * hasMultipleVoucher through showLabel.
     */
    override fun doExtra(info: PaymentMethodInfo) {
        initParams(info)

        addSubPay(subPayLayout, info)

        showMoreVoucherMsg()

        moreLayout.setOnClickListener(getClickMoreListener())
    }

    private fun initParams(info: PaymentMethodInfo) {
        // Every flag is reset first, because a recycled holder keeps the values from its previous
        // bind.
        hasMultipleVoucher = false
        hasSubPayVoucher = false
        isPayNewCard = false
        selectMethod = PaymentMethodInfo()

        var voucherSize = 0
        for (it in info.subMethodInfo) {
            if (!it.voucher_info.vouchers_label.isNullOrEmpty()) {
                hasSubPayVoucher = true
                voucherSize++
            }
            if (it.paymentType == "addcard") {
                isPayNewCard = true
            }
        }
        // For example, three sub methods of which two carry labels give voucherSize 2, so the
        // labels count as multiple.
        if (voucherSize > 1) {
            hasMultipleVoucher = true
        }
        // A single labelled sub method still counts as multiple when the summary's first voucher
        // message is non-empty, so both the sub label and the summary label are placed below their
        // titles.
        if (voucherSize == 1 && ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.voucher_msg_list?.isNotEmpty() == true && !ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.voucher_msg_list[0].isNullOrEmpty()) {
            hasMultipleVoucher = true
        }
    }

    private fun showMoreVoucherMsg() {
        val voucherList = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.voucher_msg_list
        // Only the first entry of the summary list is shown; a null, empty or blank-first list
        // hides both mark views.
        if (voucherList != null && voucherList.isNotEmpty() && !voucherList[0].isNullOrEmpty()) {
            showLabel(moreText, moreMarkRight, moreMarkBottom, voucherList[0], CJPayBasicUtils.dipToPX(context, 104f), hasMultipleVoucher)
        } else {
            moreMarkRight.visibility = View.GONE
            moreMarkBottom.visibility = View.GONE
        }
    }

    /**
     * The right mark view receives the text in every case; when isMulti is true the label always
     * goes below, otherwise isShowRight decides by measured width.
     */
    private fun showLabel(titleView: TextView?, rightMarkView: TextView?, bottomMarkView: TextView?, labelText: String?, rightWidth: Int, isMulti: Boolean) {
        rightMarkView?.text = labelText
        if (isMulti) {
            rightMarkView?.visibility = View.GONE
            bottomMarkView?.visibility = View.VISIBLE
            bottomMarkView?.text = labelText
            CJPayUIStyleUtils.updateLabelStyle(bottomMarkView, context, true, 5)
        } else {
            if (isShowRight(titleView, rightMarkView, labelText, rightWidth)) {
                rightMarkView?.visibility = View.VISIBLE
                bottomMarkView?.visibility = View.GONE
                bottomMarkView?.text = labelText
                CJPayUIStyleUtils.updateLabelStyle(rightMarkView, context, true, 5)
            } else {
                rightMarkView?.visibility = View.GONE
                bottomMarkView?.visibility = View.VISIBLE
                bottomMarkView?.text = labelText
                CJPayUIStyleUtils.updateLabelStyle(bottomMarkView, context, true, 5)
            }
        }
    }

    private fun isShowRight(titleView: TextView?, rightMarkView: TextView?, markText: String?, rightWidth: Int): Boolean {
        // Measures the title with UNSPECIFIED specs so measuredWidth is its natural width,
        // independent of the current layout pass.
        titleView?.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val rightMeasure =
            rightMarkView?.paint?.measureText(markText)?.toInt() ?: 0
        // Right placement happens only if the label's text width is strictly less than screen
        // width minus rightWidth minus title width; e.g. a 1080px screen, rightWidth 312px and a
        // 400px title leave 368px, so a 300px label goes right and a 400px one goes below. A null
        // mark view counts as width 0.
        return rightMeasure < CJPayBasicUtils.getScreenWidth(context) - rightWidth - (titleView?.measuredWidth ?: 0)
    }

    private fun addSubPay(subPayLayout: LinearLayout, info: PaymentMethodInfo) {
        // Cleared first so rebinding a recycled holder does not stack rows from earlier binds.
        subPayLayout.removeAllViews()
        for (it in info.subMethodInfo) {
            val payLayout = LayoutInflater.from(context).inflate(
                R.layout.cj_pay_item_confirm_douyin_subpay_layout,
                null
            )
            subPayLayout.addView(payLayout)

            val subPayTitle = payLayout.findViewById<TextView>(R.id.cj_pay_douyin_sub_pay_title)
            val subPayCheckBox =
                payLayout.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_douyin_sub_pay_checkbox)
            val subPayMarkText =
                payLayout.findViewById<TextView>(R.id.cj_pay_douyin_sub_pay_mark_text_right)
            val subPayMarkBottomText =
                payLayout.findViewById<TextView>(R.id.cj_pay_douyin_sub_pay_mark_text_bottom)

            subPayTitle.text = it.title
            subPayCheckBox.setWithCircleWhenUnchecked(true)
            subPayCheckBox.setIESNewStyle(true)
            subPayCheckBox.isChecked = it.isChecked
            // If several rows are checked, the last one becomes selectMethod.
            if (it.isChecked) {
                selectMethod = it
            }

            showSubPayVoucher(it.voucher_info.vouchers_label, subPayTitle, subPayMarkText, subPayMarkBottomText)
            // Checkbox and whole row share the same listener, so a tap anywhere on the row selects
            // that sub method.
            subPayCheckBox.setOnClickListener(getClickListener(it))
            payLayout.setOnClickListener(getClickListener(it))
        }
    }

    private fun showSubPayVoucher(
        vouchers_label: String?,
        subPayTitle: TextView,
        subPayMarkText: TextView,
        subPayMarkBottomText: TextView
    ) {
        if (vouchers_label.isNullOrEmpty()) {
            subPayMarkText.visibility = View.GONE
            subPayMarkBottomText.visibility = View.GONE
        } else {
            // Uses the same multiple flag as the summary label, so in the multiple case every
            // label moves below its title together.
            showLabel(subPayTitle, subPayMarkText, subPayMarkBottomText, vouchers_label, CJPayBasicUtils.dipToPX(context, 104f), hasMultipleVoucher);
        }
    }

    private fun getClickListener(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Updated locally before notifying, so a later tap on the more area reports this
                // sub method; the adapter call is skipped when no listener is returned.
                selectMethod = paymentMethodInfo
                getOnDyPayConfirmAdapterListener()?.onSelectPaymentMethodInfo(paymentMethodInfo)
            }
        }
    }

    private fun getClickMoreListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                getOnDyPayConfirmAdapterListener()?.onSelectDetail(selectMethod)
            }
        }
    }

    override fun hideView(enable: Boolean) {
        // Hides these layouts for an unavailable card and shows them again for an available one,
        // as a recycled holder may have hidden them on an earlier bind.
        if (moreLayout.visibility == View.VISIBLE && !enable) {
            moreLayout.visibility = View.GONE
        } else if (enable) {
            moreLayout.visibility = View.VISIBLE
        }
        if (subPayLayout.visibility == View.VISIBLE && !enable) {
            subPayLayout.visibility = View.GONE
        } else if (enable) {
            subPayLayout.visibility = View.VISIBLE
        }
    }
}
