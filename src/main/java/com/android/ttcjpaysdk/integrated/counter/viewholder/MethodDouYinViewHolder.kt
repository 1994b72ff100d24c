/*
 * Binds a payment method row through MethodViewHolder's bindData, then resizes the icon, icon mask
 * and subtitle with CJPayViewHolderUtils and, for enabled methods, sets the title to
 * cj_pay_color_black_64.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils

class MethodDouYinViewHolder(itemView: View) : MethodViewHolder(itemView) {
    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        CJPayViewHolderUtils.updateDouYinIconSize(this.context, info, this.iconLayout as ViewGroup, this.iconView as View, this.iconMaskView as View, this.subTitleView as View)
        // Disabled methods keep whatever title colour super.bindData applied.
        if (getIsEnable(info)) {
            titleView.setTextColor(ContextCompat.getColor(this.context, R.color.cj_pay_color_black_64))
        }
    }
}
