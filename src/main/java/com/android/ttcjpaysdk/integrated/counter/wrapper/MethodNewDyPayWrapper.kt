/*
 * Drives a payment-method selection page: it finds the title bar, back button, method list and
 * loading view in the given content view, and `bindData` only styles the title bar.
 * `getCardInfoList` builds the list the page shows from the pay-type info held in `ShareData`. It
 * puts usable methods first in server order, then an over-limit balance entry, then bank cards
 * with too little money. `logPageShow` sends an impression event with discount and method details,
 * and `uploadIncomePayToast` sends a separate event for a toast message.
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

class MethodNewDyPayWrapper(contentView: View, resId: Int): com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper(contentView, resId) {

    /**
     * Kotlin null-checks these non-null fields at construction, so the wrapper fails to build if
     * the layout lacks any of these ids.
     */
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val middleTitleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val recyclerView: ExtendRecyclerView = contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)
    private val mHeaderLayout: View = contentView.findViewById(R.id.cj_pay_titlebar_root_view)

    /**
     * Back clicks go to the host activity's back handling; nothing happens when the context is not
     * an `Activity`.
     */
    override fun initActions() {
        backView.setOnClickListener {
            (context as? Activity)?.onBackPressed()
        }
    }

    override fun getRecyclerView(): ExtendRecyclerView {
        return recyclerView
    }

    /**
     * The response bean is ignored here; only the back icon and the title bar are set.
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

    /**
     * Builds the list from `ShareData`, not from `checkoutResponseBean`, and an item is marked
     * selected when its index equals `selectCardInfo.index`. For example, server order [bank card
     * A (insufficient), balance (over limit), credit pay] becomes [credit pay, balance, bank card
     * A].
     */
    override fun getCardInfoList(
        checkoutResponseBean: CounterResponseBean?,
        selectCardInfo: PaymentMethodInfo
    ): ArrayList<PaymentMethodInfo> {
        val paymentMethodsList = ArrayList<PaymentMethodInfo>()
        val insufficentList = ArrayList<PaymentMethodInfo>()

        val payTypeInfo = ShareData.getCJPayPayTypeItemInfo()
        var balanceMethodInfo: PaymentMethodInfo? = null

        // Any `sub_pay_type` other than the four handled strings is dropped, and a null anywhere
        // in this chain yields an empty list.
        payTypeInfo
            ?.paytype_info
            ?.sub_pay_type_sum_info
            ?.sub_pay_type_info_list?.forEach { payTypeInfo ->
                when (payTypeInfo.sub_pay_type) {
                    "balance" -> {
                        // When `isBanlanceLimit` is set, balance is held back and is never created
                        // as selected, so it cannot be preselected.
                        if (!isBanlanceLimit) {
                            val paymentMethodInfo =
                                CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(
                                    payTypeInfo, payTypeInfo.index == selectCardInfo.index
                                )
                            paymentMethodsList.add(paymentMethodInfo)
                        } else {
                            // This is a reassignment, so if several balance items arrive while the
                            // limit flag is set, only the last one is kept.
                            balanceMethodInfo =
                                CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(
                                    payTypeInfo, false
                                )
                        }
                    }
                    "credit_pay" -> {
                        val paymentMethodInfo =
                            CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(
                                payTypeInfo, payTypeInfo.index == selectCardInfo.index
                            )
                        paymentMethodsList.add(paymentMethodInfo)
                    }
                    "bank_card" -> {
                        // Insufficient cards keep their selected flag but get their subtitle
                        // replaced, and they go to a separate list that is appended at the very
                        // end.
                        if (CJPayPaymentMethodUtils.getIsInsufficient(payTypeInfo.pay_type_data.card_no)) {
                            val payment = CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(
                                payTypeInfo, payTypeInfo.index == selectCardInfo.index
                            )
                            payment.let {
                                // The subtitle becomes an empty string when there is no context.
                                it.sub_title =
                                    context?.resources?.getString(R.string.cj_pay_bank_card_insufficent)
                                        ?: ""
                            }
                            insufficentList.add(payment)
                        } else {
                            val paymentMethodInfo =
                                CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(
                                    payTypeInfo, payTypeInfo.index == selectCardInfo.index
                                )
                            paymentMethodsList.add(paymentMethodInfo)
                        }
                    }
                    "new_bank_card" -> {
                        val paymentMethodInfo =
                            CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(
                                payTypeInfo, payTypeInfo.index == selectCardInfo.index
                            )
                        paymentMethodsList.add(paymentMethodInfo)
                    }
                }
        }

        // The status and subtitle set here overwrite whatever the balance factory produced.
        balanceMethodInfo?.let {
            // Over-limit balance goes after the usable methods
            it.status = "0"
            it.sub_title =
                context?.resources?.getString(R.string.cj_pay_balance_over_limit) ?: ""
            paymentMethodsList.add(it)
        }

        // Appended after the balance entry, so insufficient cards always sit at the bottom of the
        // list.
        paymentMethodsList.addAll(insufficentList)

        return paymentMethodsList
    }

    /**
     * Each `put` sits in one try block, so an exception skips the remaining fields, but the event
     * is still sent with whatever was already added.
     */
    override fun logPageShow(cardMethods: ArrayList<PaymentMethodInfo>) {
        val ext = JSONObject()
        try {
            ext.put("campaign_info", getDiscountReportInfo(cardMethods))

            ext.put("all_method_list", getAllMethodListInfo())

            // 余额不足的标识
            if (isShowInsufficient) {
                // This key is present only when `isShowInsufficient` is true; otherwise it is left
                // out rather than set to 0.
                ext.put("error_info", 1)
            }

        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent(
            "wallet_cashier_method_page_imp",
            ext
        )
    }

    /**
     * Returns an empty string when the method or its bank code is null.
     */
    override fun getFrontBankCode(methodInfo: PaymentMethodInfo?): String {
        return methodInfo?.front_bank_code ?: ""
    }

    /**
     * This wrapper never blocks bind-card pay clicks.
     */
    override fun isBlockBindcardPayClick(info: PaymentMethodInfo): Boolean {
        return false
    }

    /**
     * Flattens the vouchers of every shown method into one array, in method order; a voucher whose
     * report entry throws is skipped on its own.
     */
    private fun getDiscountReportInfo(methods: ArrayList<PaymentMethodInfo>): JSONArray {
        val discountArray = JSONArray()
        methods.forEach { method ->
            method.voucher_info.vouchers.forEach { voucher ->
                try {
                    discountArray.put(
                        CJPayDiscountUtils.createReportDiscountInfo(
                            voucher,
                            method.front_bank_code
                        )
                    )
                } catch (e: Exception) {
                }
            }
        }
        return discountArray
    }

    /**
     * Reports the raw server list, in the server's order and including types the displayed list
     * drops, and returns it as a JSON string rather than an array.
     */
    private fun getAllMethodListInfo(): String {
        val jsonArray = JSONArray()
        val payTypeInfo = ShareData.getCJPayPayTypeItemInfo()
        payTypeInfo
            ?.paytype_info
            ?.sub_pay_type_sum_info
            ?.sub_pay_type_info_list?.forEach { payTypeInfo ->
                try {
                    // A failing item is skipped, and the rest are still reported.
                    val jsonObject = JSONObject()
                    with(jsonObject) {
                        put("info", payTypeInfo.title)
                        put("status", payTypeInfo.status)
                        put("reason", payTypeInfo.sub_title)
                    }
                    jsonArray.put(jsonObject)
                } catch (e: Exception) {
                }
            }
        return jsonArray.toString()
    }

    private fun setBackImage() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    /**
     * The header's layout params are cast to `LinearLayout.LayoutParams`, so the title bar must
     * sit inside a `LinearLayout`; its height is fixed at 54dp converted to pixels.
     */
    private fun setTitleData() {
        (mHeaderLayout.layoutParams as LinearLayout.LayoutParams).height =
            CJPayBasicUtils.dipToPX(context, 54f)

        // The title becomes an empty string when there is no context.
        middleTitleView.text =
            context?.resources?.getString(R.string.cj_pay_method_select_title) ?: ""

        CJPayFakeBoldUtils.fakeBold(middleTitleView)
    }

    fun isHasDiscount(paymentMethodInfo: PaymentMethodInfo?): Boolean {
        return CJPayDiscountUtils.hasDiscountForMethodInfo(paymentMethodInfo)
    }

    /**
     * If putting the text fails, the event is still sent with an empty extra object.
     */
    fun uploadIncomePayToast(logText: String) {
        val ext = JSONObject()
        try {
            ext.put("info", logText)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent(
            "wallet_cashier_income_toast",
            ext
        )
    }
}
