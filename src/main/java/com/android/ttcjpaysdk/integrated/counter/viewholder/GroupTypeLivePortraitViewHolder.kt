/*
 * Restyles a GroupTypeViewHolder row for a portrait layout after the base binding runs. It gives
 * the guide and detail sections fixed 52dp heights, hides both dividers, sets 15dp titles and a
 * 20dp checkbox. The merge content, detail section, discount arrow and discount more text all
 * share a 52dp left indent so they line up. For add-card methods the icon is hidden and the
 * content padding removed.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

class GroupTypeLivePortraitViewHolder(itemView: View) : GroupTypeViewHolder(itemView) {

    private var firstSectionLayout : LinearLayout = itemView.findViewById(R.id.cj_pay_payment_method_merge_content_layout)
    private var secondSectionLayout : FrameLayout = itemView.findViewById(R.id.cj_pay_payment_detail_section)
    private var discountMoreTextView : TextView = itemView.findViewById(R.id.cj_pay_discount_more_tv)

    override fun bindData(info: PaymentMethodInfo) {
        // Set before super.bindData so the checkbox style is already in place when the base
        // binding runs.
        getCheckboxView().setIESNewStyle(true)
        super.bindData(info)

        // These casts require RelativeLayout parents for both sections; any other parent type
        // would throw ClassCastException at bind time.
        val guideSectionParam = (getGuideSectionViewLayout().layoutParams as RelativeLayout.LayoutParams)
        guideSectionParam.height = CJPayBasicUtils.dipToPX(context, 52f)

        val detailSectionParam = (getDetailSectionViewLayout().layoutParams as RelativeLayout.LayoutParams)
        detailSectionParam.height = CJPayBasicUtils.dipToPX(context, 52f)

        getDividerView().visibility = View.GONE
        getSectionDividerView().visibility = View.GONE

        getMergeTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        getMergeTitleView().setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black))

        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        secondSectionLayout.setPadding(CJPayBasicUtils.dipToPX(context, 52f),0,0,0)

        val firstParam = firstSectionLayout.getLayoutParams() as FrameLayout.LayoutParams
        // Only the left margin changes; top, right and bottom keep their current values.
        firstParam.setMargins(CJPayBasicUtils.dipToPX(context, 52f), firstParam.topMargin, firstParam.rightMargin, firstParam.bottomMargin)

        // For add-card rows the icon is hidden and the content padding zeroed so the text moves
        // into the freed space.
        if ("addcard" == info.paymentType) {
            getIconLayout().visibility = View.GONE
            getContentLayout().setPadding(0,0,0,0)
        }

        val checkboxparam = getCheckboxView().getLayoutParams() as FrameLayout.LayoutParams
        checkboxparam.width = CJPayBasicUtils.dipToPX(context, 20f)
        checkboxparam.height = CJPayBasicUtils.dipToPX(context, 20f)
        // Unlike the other edited params, these are reassigned through setLayoutParams, which also
        // requests a new layout.
        getCheckboxView().setLayoutParams(checkboxparam)

        val discountParam = getDiscountBannerArrow().layoutParams as RelativeLayout.LayoutParams
        discountParam.setMargins(CJPayBasicUtils.dipToPX(context, 52f), discountParam.topMargin, discountParam.rightMargin, discountParam.bottomMargin)

        val discountMoreParam = discountMoreTextView.layoutParams as LinearLayout.LayoutParams
        discountMoreParam.setMargins(CJPayBasicUtils.dipToPX(context, 52f), discountMoreParam.topMargin, discountMoreParam.rightMargin, discountMoreParam.bottomMargin)
    }

    /**
     * Returns a resolved color value, not a resource id, and it is the same for every method
     * regardless of availability.
     */
    override fun getTitleColorRes(): Int {
        return context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black)
    }
}
