/*
 * Turns a server pay channel into a pay-method row: buildMethod copies the fields every row
 * shares, then the bound-card or new-card builder sets paymentType and its own card fields.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo

/** Makes pay-method rows from the server's pay channels. */
class PaymentMethodFactory {
    /** A row for a card the payer has bound. */
    fun buildBankCardMethod(info: SubPayTypeInfo, checked: Boolean): PaymentMethodInfo =
        buildMethod(info, checked).apply {
            // Bound-card rows keep card_add_ext empty, and new-card rows keep bank_card_id at its
            // default.
            paymentType = "quickpay"
            card_no = info.pay_type_data.card_no
            bank_card_id = info.pay_type_data.bank_card_id
        }

    /** A row for paying with a card still to be added. */
    fun buildNewCardMethod(info: SubPayTypeInfo, checked: Boolean): PaymentMethodInfo =
        buildMethod(info, checked).apply {
            paymentType = "addcard"
            card_no = "addcard"
            card_add_ext = info.pay_type_data.card_add_ext
        }

    /**
     * voucher_info ends up as the channel's own object, not a copy, so a change to one shows in
     * the other.
     */
    private fun buildMethod(info: SubPayTypeInfo, checked: Boolean) = PaymentMethodInfo().apply {
        index = info.index
        icon_url = info.icon_url
        status = info.status
        title = info.title
        sub_title = info.sub_title
        mark = info.mark
        // The caller decides the checked state; nothing here keeps only one row checked.
        isChecked = checked
        front_bank_code = info.pay_type_data.bank_code
        card_type_name = info.pay_type_data.card_type
        voucher_info = info.pay_type_data.voucher_info
        identity_verify_way = info.identity_verify_way
    }

    companion object {
        /**
         * The factory keeps no state, so callers can share this one instance.
         */
        @JvmField
        val builder = PaymentMethodFactory()
    }
}
