package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayJsonBean

/**
 * One row of a pay-method list: the channel (paymentType "quickpay", "addcard", "balance", ...),
 * its card and offers, and whether the payer has chosen it.
 */
class PaymentMethodInfo : CJPayJsonBean {
    enum class IdentityVerifyType(val value: String) {
        Pwd("0"),
        Fingerprint("1"),
        NoPwd("3")
    }

    @JvmField var index: Int = 0
    @JvmField var paymentType: String = ""
    @JvmField var title: String = ""
    @JvmField var sub_title: String? = ""
    @JvmField var icon_url: String = ""
    @JvmField var status: String = ""
    @JvmField var mark: String = ""
    @JvmField var card_no: String = ""
    @JvmField var bank_card_id: String? = ""
    @JvmField var front_bank_code: String? = ""
    @JvmField var card_type_name: String = ""
    @JvmField var card_add_ext: String = ""
    @JvmField var identity_verify_way: String = ""
    @JvmField var voucher_info: VoucherInfo = VoucherInfo()
    @JvmField var isChecked: Boolean = false
}
