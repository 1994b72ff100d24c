/*
 * Row holder for a card payment method that looks up its child views by CounterResource.CounterId
 * once, when the holder is created. The lookups run in declaration order, so a recycled row reuses
 * them instead of searching the view tree again. Listener storage comes from
 * BasePaymentMethodViewHolder.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.counter.CounterResource

open class CardMethodViewHolder(itemView: View) : BasePaymentMethodViewHolder(itemView) {

    /**
     * Read from itemView, so it is the context carried by the row's own view.
     */
    private val context: Context = itemView.context

    /**
     * Each property is non-null, so a layout missing one of these ids makes construction throw
     * instead of leaving a null view.
     */
    private val iconLayout: FrameLayout = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_icon_layout)
    private val icon: ImageView = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_icon)
    private val unableMask: ImageView = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_icon_unable_mask)
    private val contentLayout: LinearLayout = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_content_layout)
    private val titleView: TextView = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_title)
    private val recommendIcon: TextView = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_recommend_icon)
    private val subTitleView: TextView = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_sub_title)
    private val subTitleIcon: TextView = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_sub_title_icon)
    private val arrowIcon: ImageView = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_arrow)
    private val loadingView: ProgressBar = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_loading)
    /**
     * A view of a different class under this id fails here with a ClassCastException.
     */
    private val checkBox: CJPayCircleCheckBox = itemView.findViewById(CounterResource.CounterId.cj_pay_payment_method_checkbox)
    private val bottomDivider: View = itemView.findViewById(CounterResource.CounterId.cj_pay_bottom_divider)
}
