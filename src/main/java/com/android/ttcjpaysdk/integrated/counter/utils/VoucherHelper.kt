package com.android.ttcjpaysdk.integrated.counter.utils

import com.android.ttcjpaysdk.integrated.counter.data.VoucherInfo
import org.json.JSONArray
import org.json.JSONObject

/** Offers as the tracking events report them. */
object VoucherHelper {
    /** All offers of a channel as a JSON array text. */
    @JvmStatic
    fun format(voucherInfo: VoucherInfo, frontBankCode: String): String {
        val array = JSONArray()
        voucherInfo.vouchers.forEach { array.put(formatVoucher(it, frontBankCode)) }
        return array.toString()
    }

    /** One offer: its id, type (0 a discount, 1 any other), reduction and label. */
    @JvmStatic
    fun formatVoucher(voucher: VoucherInfo.Voucher, frontBankCode: String?): JSONObject =
        JSONObject()
            .put("id", voucher.voucher_no)
            .put("type", if (voucher.voucher_type == "discount_voucher") 0 else 1)
            .put("reduce", voucher.reduce_amount)
            .put("label", voucher.label)
            .put("front_bank_code", frontBankCode)
}
