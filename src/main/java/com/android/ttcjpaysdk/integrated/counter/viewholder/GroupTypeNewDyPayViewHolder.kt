/*
 * Binds a grouped payment row whose first sub-method drives a secondary sub-pay row, a banner and
 * the selection checkbox. doExtra, the base-class hook, takes the row's PaymentMethodInfo and
 * picks subMethodInfo[0]. It then sizes the sub-pay row from showSubPayVoucher, fills the banner
 * through setHomeBanner and wires the click listeners. Banner content comes from the shared
 * ShareData pay-type info, not from the bound item, and the bind-card loading state comes from
 * CJPayConfirmAdapter. Clicks go to adapter listeners held by the base class, and a sub-pay-list
 * banner click sets isHideBanner so later binds hide the banner.
 */
package com.android.ttcjpaysdk.integrated.counter.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.adapter.CJPayConfirmAdapter
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * View references are resolved once in init and reused, so every bind has to set each view state
 * it relies on, because nothing is reset between binds.
 */
open class GroupTypeNewDyPayViewHolder(itemView: View) : GroupTypeDyPayBaseViewHolder(itemView) {
    private val bannerArrow: ImageView
    private val bannerButton: TextView
    private val bannerLayout: LinearLayout
    private val bannerTextView: TextView
    private val checkboxView: CJPayCircleCheckBox
    private val dyPayLayout: LinearLayout
    /**
     * Set to true only by the sub-pay-list banner click and never reset here; once set, every
     * later setHomeBanner call on this holder hides the banner.
     */
    private var isHideBanner: Boolean = false
    private val moreArrowImageView: ImageView
    private val moreTextView: TextView
    private val subPayMarkBottom: TextView
    private val subPayMarkRight: TextView
    private val subPayTitle: TextView
    private val wxBankCardButton: FrameLayout
    private val wxBankCardLoading: ProgressBar
    private val wxBankCardTextView: TextView

    init {
        dyPayLayout = itemView.findViewById(R.id.cj_pay_douyin_pay_layout)
        checkboxView = itemView.findViewById(R.id.cj_pay_payment_method_checkbox)
        moreTextView = itemView.findViewById(R.id.cj_pay_item_douyin_subpay_more)
        moreArrowImageView = itemView.findViewById(R.id.cj_pay_payment_method_arrow)
        subPayTitle = itemView.findViewById(R.id.cj_pay_item_douyin_subpay_title)
        subPayMarkRight = itemView.findViewById(R.id.cj_pay_douyin_sub_pay_mark_text_right)
        subPayMarkBottom = itemView.findViewById(R.id.cj_pay_douyin_sub_pay_mark_text_bottom)
        bannerArrow = itemView.findViewById(R.id.cj_pay_bg_home_banner_arrow)
        bannerLayout = itemView.findViewById(R.id.cj_pay_home_bannder_layout)
        bannerTextView = itemView.findViewById(R.id.cj_pay_home_bannder_tv)
        bannerButton = itemView.findViewById(R.id.cj_pay_home_bannder_button)
        wxBankCardButton = itemView.findViewById(R.id.cj_pay_wx_bankcard_frameLayout)
        wxBankCardTextView = itemView.findViewById(R.id.cj_pay_wx_bankcard_tv)
        wxBankCardLoading = itemView.findViewById(R.id.cj_pay_wx_bankcard_loading)
    }

    override fun doExtra(info: PaymentMethodInfo) {
        CJPayFakeBoldUtils.fakeBold(subPayTitle)
        checkboxView.setIESNewStyle(true)
        checkboxView.setWithCircleWhenUnchecked(true)
        checkboxView.setChecked(info.isChecked)
        // Only the first sub-method is used; with an empty list nothing below runs, so the row
        // height, banner and both click listeners keep whatever an earlier bind set.
        var paymentMethodInfo: PaymentMethodInfo? = null
        if (info.subMethodInfo.isNotEmpty()) {
            paymentMethodInfo = info.subMethodInfo[0]
            paymentMethodInfo?.let { subPayTitle.text = it.title }
        }
        paymentMethodInfo?.let {
            // showSubPayVoucher returns true when the voucher label drops below the title, so the
            // row grows from 48dp to 52dp to make room for the second line.
            if (showSubPayVoucher(it)) {
                (subPayLayout.layoutParams as RelativeLayout.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 52.0f)
            } else {
                (subPayLayout.layoutParams as RelativeLayout.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 48.0f)
            }
            setHomeBanner(it)
            // A tap on the whole group selects the sub-method, while a tap on the sub-pay row asks
            // for its detail; both pass the same first sub-method.
            dyPayLayout.setOnClickListener(getClickListener(it))
            subPayLayout.setOnClickListener(getSubClickListener(it))
        }
    }

    private fun setHomeBanner(paymentMethodInfo: PaymentMethodInfo) {
        // The banner shows only when the shared banner text is non-empty and no sub-pay-list click
        // has set isHideBanner; the arrow is hidden in both branches.
        if (!TextUtils.isEmpty(ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner.banner_text) && !isHideBanner) {
            bannerLayout.visibility = View.VISIBLE
            bannerArrow.visibility = View.GONE
            bannerTextView.text = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner.banner_text
            val btn_action: String? = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner.btn_action
            // A null or unrecognized action still shows the text but leaves button visibility,
            // text colour and the banner click listener as an earlier bind left them.
            if (btn_action != null) {
                when (btn_action) {
                    "bindcard" -> {
                        var btn_text: String? = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner.btn_text
                        // Null or empty button text falls back to a fixed default label.
                        if (btn_text == null || btn_text.isEmpty()) {
                            btn_text = "去绑卡"
                        }
                        wxBankCardTextView.text = btn_text
                        var color: String? = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner.theme_color
                        // Null or empty theme colour falls back to a fixed hex colour; any
                        // non-empty value must be a string Color.parseColor accepts, otherwise it
                        // throws IllegalArgumentException.
                        if (color == null || color.isEmpty()) {
                            color = "#fe2c55"
                        }
                        wxBankCardTextView.setTextColor(Color.parseColor(color))
                        bannerTextView.setTextColor(Color.parseColor(color))
                        bannerButton.visibility = View.GONE
                        wxBankCardButton.visibility = View.VISIBLE
                        bannerLayout.setOnClickListener(getWxBankCardBannerClickListener())
                        // The shared loading flag decides between text and spinner; INVISIBLE
                        // keeps the text's layout space so the button keeps its size while
                        // loading.
                        if (CJPayConfirmAdapter.isWxBankCardLoading()) {
                            wxBankCardTextView.visibility = View.INVISIBLE
                            wxBankCardLoading.visibility = View.VISIBLE
                        } else {
                            wxBankCardTextView.visibility = View.VISIBLE
                            wxBankCardLoading.visibility = View.GONE
                        }
                    }
                    "sub_pay_type_list" -> {
                        // Here the button text is used as given, with no default, and bannerButton
                        // visibility is left as it was.
                        bannerButton.text = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner.btn_text
                        wxBankCardButton.visibility = View.GONE
                        // Clicking this banner passes the bound sub-method to
                        // onClickBannerSubPayList and also sets isHideBanner.
                        bannerLayout.setOnClickListener(getSubPayTypeListClickListener(paymentMethodInfo))
                    }
                    "combine_pay" -> {
                        bannerButton.text = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_banner.btn_text
                        wxBankCardButton.visibility = View.GONE
                        bannerLayout.setOnClickListener(getHomeBannerClickListener())
                    }
                }
            }
        } else {
            bannerLayout.visibility = View.GONE
            bannerArrow.visibility = View.GONE
        }
    }

    /**
     * Sets the "more" text and arrow from the shared guide text, then places the voucher label.
     * Returns true only when a non-empty label ends up below the title; with an empty label both
     * mark views are hidden and it returns false.
     */
    private fun showSubPayVoucher(paymentMethodInfo: PaymentMethodInfo): Boolean {
        val vouchersLabel = paymentMethodInfo.voucher_info.vouchers_label
        val guideText: CharSequence? = ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.home_page_guide_text
        if (!TextUtils.isEmpty(guideText)) {
            moreTextView.text = guideText
            moreArrowImageView.setImageResource(R.drawable.cj_pay_icon_stype_right_arrow_new_dypay_red)
        } else {
            val textView = moreTextView
            val resources = context.resources
            textView.text = resources.getString(R.string.cj_pay_item_douyin_subpay_more)
            moreArrowImageView.setImageResource(R.drawable.cj_pay_icon_stype_right_arrow_new_dypay)
        }
        if (!TextUtils.isEmpty(vouchersLabel)) {
            // The 152dp is subtracted from the screen width when testing whether the label fits
            // right of the title; isMultiple is false, so that width test decides placement.
            return showLabel(subPayTitle, subPayMarkRight, subPayMarkBottom, vouchersLabel, CJPayBasicUtils.dipToPX(context, 152.0f), false)
        }
        subPayMarkRight.visibility = View.GONE
        subPayMarkBottom.visibility = View.GONE
        return false
    }

    /**
     * Writes msg into the right or bottom mark and returns true when it lands in the bottom one.
     * isMultiple forces the bottom; otherwise isShowRight decides. rightView gets the text even
     * when it ends up hidden.
     */
    private fun showLabel(titleView: TextView, rightView: TextView, bottomView: TextView, msg: String, space: Int, isMultiple: Boolean): Boolean {
        rightView.text = msg
        if (isMultiple) {
            rightView.visibility = View.GONE
            bottomView.visibility = View.VISIBLE
            bottomView.text = msg
            CJPayUIStyleUtils.updateLabelStyle(bottomView, context, true, 5)
            return true
        }
        if (isShowRight(titleView, rightView, msg, space)) {
            rightView.visibility = View.VISIBLE
            bottomView.visibility = View.GONE
            bottomView.text = msg
            CJPayUIStyleUtils.updateLabelStyle(rightView, context, true, 5)
            return false
        }
        rightView.visibility = View.GONE
        bottomView.visibility = View.VISIBLE
        bottomView.text = msg
        CJPayUIStyleUtils.updateLabelStyle(bottomView, context, true, 5)
        return true
    }

    // Whether the label fits to the right of the title on one line.
    private fun isShowRight(titleView: TextView, markView: TextView, label: String, space: Int): Boolean {
        // Mode 0 is MeasureSpec.UNSPECIFIED, so the title reports its unconstrained width instead
        // of one bounded by its parent.
        titleView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0))
        // The label fits when its width is strictly less than screen width minus space minus title
        // width. For example, screen 1080px, space 456px (152dp at density 3) and title 300px
        // leave 324px, so a 200px label goes right and a 324px one goes below.
        return markView.paint.measureText(label).toInt() < CJPayBasicUtils.getScreenWidth(context) - space - titleView.measuredWidth
    }

    private fun getClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // The adapter listener is read when the click happens, so one set after binding is
                // still used; if it is null the click does nothing.
                this@GroupTypeNewDyPayViewHolder.onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
            }
        }
    }

    private fun getSubClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                // Same late lookup as getClickListener, but it reports a detail request for the
                // sub-method.
                this@GroupTypeNewDyPayViewHolder.onDyPayConfirmAdapterListener?.onSelectDetail(paymentMethodInfo)
            }
        }
    }

    private fun getSubPayTypeListClickListener(paymentMethodInfo: PaymentMethodInfo): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                this@GroupTypeNewDyPayViewHolder.onConfirmBannerAdapterListener?.onClickBannerSubPayList(paymentMethodInfo)
                // The flag is set after notifying the listener and only takes effect on the next
                // setHomeBanner call; the banner stays visible until then.
                this@GroupTypeNewDyPayViewHolder.isHideBanner = true
            }
        }
    }

    private fun getHomeBannerClickListener(): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                this@GroupTypeNewDyPayViewHolder.onConfirmBannerAdapterListener?.onClickBanner()
            }
        }
    }

    private fun getWxBankCardBannerClickListener(): CJPayDebouncingOnClickListener {
        return object : CJPayDebouncingOnClickListener() {
            override fun doClick(v: View?) {
                this@GroupTypeNewDyPayViewHolder.onConfirmBannerAdapterListener?.onClickBannerWxBankCard()
            }
        }
    }

    /**
     * Hides views for an unavailable card. Passing true shows the sub-pay row and the checkbox
     * again; the banner views are set by setHomeBanner.
     */
    override fun hideView(enable: Boolean) {
        if (subPayLayout.visibility == View.VISIBLE && !enable) {
            subPayLayout.visibility = View.GONE
        } else if (enable) {
            subPayLayout.visibility = View.VISIBLE
        }
        if (bannerArrow.visibility == View.VISIBLE && !enable) {
            bannerArrow.visibility = View.GONE
        }
        if (bannerLayout.visibility == View.VISIBLE && !enable) {
            bannerLayout.visibility = View.GONE
        }
        if (checkboxView.visibility == View.VISIBLE && !enable) {
            checkboxView.visibility = View.GONE
        } else if (enable) {
            checkboxView.visibility = View.VISIBLE
        }
    }
}
