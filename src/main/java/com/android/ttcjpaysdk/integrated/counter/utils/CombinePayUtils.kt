package com.android.ttcjpaysdk.integrated.counter.utils

import com.android.ttcjpaysdk.integrated.counter.data.BalanceInfo
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder
import org.json.JSONObject

/** Rules of paying with the balance and a card together (the "bytepay" pay type). */
object CombinePayUtils {
    private const val COMBINE_PAY_TYPE = "bytepay"

    @JvmStatic
    fun getBalanceInfo(bean: CheckoutResponseBean?): BalanceInfo =
        bean?.getPayTypeItem(COMBINE_PAY_TYPE)?.paytype_item?.paytype_info?.balance ?: BalanceInfo()

    /** True when the card was found short of money in this session, so it cannot take the rest. */
    @JvmStatic
    fun hasCardNo(cardNo: String?): Boolean =
        !cardNo.isNullOrEmpty() && CounterDataHolder.insufficientCardIds.contains(cardNo)

    @JvmStatic
    fun isSelectable(methodInfo: PaymentMethodInfo): Boolean = methodInfo.status == "1"

    /** The running promotion of the pay type as JSON text, or "" when there is none. */
    @JvmStatic
    fun getPromotionProcess(bean: CheckoutResponseBean?): String {
        val process = bean?.getPayTypeItem(COMBINE_PAY_TYPE)?.paytype_item?.promotion_process ?: return ""
        if (process.process_id.isNullOrEmpty()) {
            return ""
        }
        return JSONObject()
            .put("process_id", process.process_id)
            .put("process_info", process.process_info)
            .put("create_time", process.create_time)
            .toString()
    }
}
