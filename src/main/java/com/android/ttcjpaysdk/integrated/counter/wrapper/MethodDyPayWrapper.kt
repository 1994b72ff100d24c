/*
 * Drives the payment-method selection page: it sets up the back button, title bar, loading
 * indicator and method list, builds the selectable methods, and sends analytics events.
 * getCardInfoList reads the sub pay types held in ShareData and turns each known kind into a
 * PaymentMethodInfo. An entry is marked selected when its index matches the current selection, and
 * bank cards with insufficient balance are moved to the end. logPageShow reports the discount
 * vouchers of the built list together with a summary of every sub pay type. getCardInfoList and
 * getAllMethodListInfo each read ShareData on their own, so each reflects whatever pay-type info
 * is stored at the moment it is called.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import org.json.JSONArray
import org.json.JSONObject

class MethodDyPayWrapper(contentView: View, resId: Int) : BaseMethodWrapper(contentView, resId) {

    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val middleTitleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val recyclerView: ExtendRecyclerView = contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)
    private val mHeaderLayout: View = contentView.findViewById(R.id.cj_pay_titlebar_root_view)

    override fun initActions() {
        // Back handling is left to the hosting activity, and a tap does nothing when the context
        // is not an Activity.
        backView.setOnClickListener {
            (context as? Activity)?.onBackPressed()
        }
    }

    /**
     * The response bean is not used here, and only the fixed header styling is applied.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        setBackImage()
        setTitleData()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    override fun getRecyclerView(): ExtendRecyclerView {
        return recyclerView
    }

    private fun setBackImage() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    private fun setTitleData() {
        (mHeaderLayout.layoutParams as LinearLayout.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 54f)
        // Falls back to an empty title when the context or its resources are null.
        middleTitleView.text = context?.resources?.getString(R.string.cj_pay_method_select_title) ?: ""
        CJPayFakeBoldUtils.fakeBold(middleTitleView)
    }

    fun isHasDiscount(paymentMethodInfo: PaymentMethodInfo?): Boolean {
        return CJPayDiscountUtils.hasDiscountForMethodInfo(paymentMethodInfo)
    }

    /**
     * Returns an empty string when either the info or its front_bank_code is null.
     */
    override fun getFrontBankCode(methodInfo: PaymentMethodInfo?): String {
        methodInfo?.front_bank_code?.let {
            return it
        }
        return ""
    }

    /**
     * On this page, bind-card clicks are never blocked.
     */
    override fun isBlockBindcardPayClick(info: PaymentMethodInfo): Boolean {
        return false
    }

    override fun getCardInfoList(
        checkoutResponseBean: CounterResponseBean?,
        selectCardInfo: PaymentMethodInfo
    ): ArrayList<PaymentMethodInfo> {

        val mCardInfoList = ArrayList<PaymentMethodInfo>()
        // bank cards with insufficient balance are listed after all other methods
        val mInsufficientCardInfoList = ArrayList<PaymentMethodInfo>()
        // The list comes from shared state rather than from the checkoutResponseBean parameter,
        // which is not read in this method.
        val payTypeItemInfo = ShareData.getCJPayPayTypeItemInfo()
        payTypeItemInfo?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?. let {
            for (subPayTypeInfo in it) {
                // Entries with a null sub_pay_type are skipped by the continue, and unrecognised
                // types fall into the empty else branch, so neither kind appears in the result.
                when(subPayTypeInfo.sub_pay_type ?: continue) {
                    "balance" -> {
                        val isSelected = subPayTypeInfo.index == selectCardInfo.index
                        mCardInfoList.add(
                            CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(subPayTypeInfo, isSelected))
                    }
                    "bank_card" -> {
                        // For example, input [insufficient card A, balance B, card C] yields [B,
                        // C, A], because A is held back in the insufficient list until the loop
                        // ends.
                        if (!CJPayPaymentMethodUtils.getIsInsufficient(subPayTypeInfo.pay_type_data.card_no)) {
                            val isSelected = subPayTypeInfo.index == selectCardInfo.index
                            mCardInfoList.add(
                                CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, isSelected))
                        } else {
                            val isSelected = subPayTypeInfo.index == selectCardInfo.index
                            val curPaymentMethodInfo =
                                CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(subPayTypeInfo, isSelected)
                            // An insufficient card's own subtitle is replaced with the localized
                            // insufficient-balance text, or with an empty string when there is no
                            // context.
                            curPaymentMethodInfo.sub_title = context?.resources?.getString(R.string.cj_pay_bank_card_insufficent) ?: ""
                            mInsufficientCardInfoList.add(curPaymentMethodInfo)
                        }
                    }
                    "new_bank_card" -> {
                        val isSelected = subPayTypeInfo.index == selectCardInfo.index
                        mCardInfoList.add(
                            CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(subPayTypeInfo, isSelected))
                    }
                    "credit_pay" -> {
                        val isSelected = subPayTypeInfo.index == selectCardInfo.index
                        mCardInfoList.add(
                            CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(subPayTypeInfo, isSelected))
                    }
                    else -> {

                    }
                }
            }
            // This append happens inside let, so when the shared list is null the method returns
            // an empty list.
            mCardInfoList.addAll(mInsufficientCardInfoList)
        }

        return mCardInfoList
    }

    override fun logPageShow(cardMethods: ArrayList<PaymentMethodInfo>) {
        val params = JSONObject()
        try {
            // If any put throws, the remaining fields are skipped, but the event is still sent
            // with whatever was added.
            params.put("campaign_info", getDiscountReportInfo(cardMethods))
            params.put("all_method_list", getAllMethodListInfo())
            if (isShowInsufficient()) {
                params.put("error_info", 1)
            }
        } catch (ignored: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_method_page_imp", params)
    }

    private fun getDiscountReportInfo(cardMethods: ArrayList<PaymentMethodInfo>): JSONArray {
        val array = JSONArray()
        cardMethods.forEach {
            // Each voucher of each method becomes one report entry tagged with that method's
            // front_bank_code, and an entry that fails to build is dropped without stopping the
            // rest.
            it.voucher_info.vouchers.forEach { voucher ->
                try {
                    array.put(CJPayDiscountUtils.createReportDiscountInfo(voucher, it.front_bank_code))
                } catch (ignored: Exception) {}
            }
        }
        return array
    }

    private fun getAllMethodListInfo(): String {
        val array = JSONArray()
        // Every raw sub pay type is summarized here, including those that getCardInfoList filters
        // out, and the result is sent as a JSON string rather than a nested array.
        ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.forEach {
            try {
                val methodJson = JSONObject()
                methodJson.put("info", it.title)
                methodJson.put("status", it.status)
                methodJson.put("reason", it.sub_title)
                array.put(methodJson)
            } catch (ignored: Exception) {}
        }
        return array.toString()
    }

    fun uploadIncomePayToast(logText : String) {
        val params = JSONObject()
        try {
            params.put("info", logText)
        } catch (ignored : Exception){

        }
        // The event is sent even when the put failed, in which case the params are empty.
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_income_toast", params)
    }

}
