/*
 * Builds PaymentMethodInfo records for each kind of payment and answers questions about the pay
 * types listed in the counter configuration. The builders copy fields from a sub pay type, a bank
 * card or a credit pay entry, and tag the result with a paymentType string: addcard, balance,
 * quickpay or creditpay. The queries read the sub pay type list from
 * CJPayCounterConfig.getPayTypeItem() on each call, so they reflect the current configuration.
 * When no pay type item is set, they return false, zero or an empty string.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.text.TextUtils
import com.android.ttcjpaysdk.base.ui.data.CreditPayInfo
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.data.CashierResponse
import com.android.ttcjpaysdk.integrated.counter.data.ChannelData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo

internal class PayMethodFactory {

    companion object {

        fun buildAddCardInfo(
            payTypeInfo: SubPayTypeInfo,
            checked: Boolean
        ): PaymentMethodInfo {
            val paymentMethodInfo = PaymentMethodInfo().apply {
                index = payTypeInfo.index
                icon_url = payTypeInfo.icon_url
                status = payTypeInfo.status
                title = payTypeInfo.title
                sub_title = payTypeInfo.sub_title
                mark = payTypeInfo.mark
                // The add-card entry carries the marker addcard in card_no as well as in
                // paymentType.
                card_no = "addcard"
                isChecked = checked
                paymentType = "addcard"
                // Bank code, vouchers, card type and the standard recommendation fields come from
                // the nested pay_type_data, while the display fields come from the sub pay type
                // itself.
                front_bank_code = payTypeInfo.pay_type_data.bank_code
                voucher_info = payTypeInfo.pay_type_data.voucher_info
                identity_verify_way = payTypeInfo.identity_verify_way
                card_add_ext = payTypeInfo.pay_type_data.card_add_ext
                card_type_name = payTypeInfo.pay_type_data.card_type
                voucher_msg_list = payTypeInfo.pay_type_data.voucher_msg_list
                standardRecDesc = payTypeInfo.pay_type_data.standard_rec_desc
                standardShowAmount = payTypeInfo.pay_type_data.standard_show_amount
            }
            return paymentMethodInfo
        }

        fun buildBalanceInfo(bankCardInfo: ChannelData.BankCardInfo?): PaymentMethodInfo {
            return with(PaymentMethodInfo()) {
                // Balance uses its marker as the bank card id. With a null bank card, the mobile
                // mask becomes an empty string, as do the other card fields in the builders below.
                bank_card_id = "balance"
                paymentType = "balance"
                mobile_mask = bankCardInfo?.mobile_mask.orEmpty()
                this
            }
        }

        fun buildQuickPayInfo(bankCardInfo: ChannelData.BankCardInfo?): PaymentMethodInfo {
            return with(PaymentMethodInfo()) {
                bank_card_id = bankCardInfo?.bank_card_id.orEmpty()
                paymentType = "quickpay"
                mobile_mask = bankCardInfo?.mobile_mask.orEmpty()
                bank_name = bankCardInfo?.bank_name.orEmpty()
                card_no_mask = bankCardInfo?.card_no_mask.orEmpty()
                this
            }
        }

        fun buildCreditPayInfo(
            creditPayInfo: CreditPayInfo,
            bankCardInfo: ChannelData.BankCardInfo?
        ): PaymentMethodInfo {
            return with(PaymentMethodInfo()) {
                paymentType = "creditpay"
                // Installment and decision id come from the credit pay entry; only the mobile mask
                // depends on the bank card.
                credit_pay_installment = creditPayInfo.credit_pay_installment
                decision_id = creditPayInfo.decision_id
                mobile_mask = bankCardInfo?.mobile_mask.orEmpty()
                this
            }
        }

        fun getBankCardCount(cashierState: CashierResponse?): Int {
            // cashierState is only checked for null; the count comes from the configured list, so
            // a configuration with three bank_card entries gives 3.
            cashierState ?: return 0
            val payTypeItem = CJPayCounterConfig.getPayTypeItem() ?: return 0
            return payTypeItem.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.filter {
                it.sub_pay_type == "bank_card"
            }.size
        }

        val isBalanceActive: Boolean
            get() {
                val payTypeItem = CJPayCounterConfig.getPayTypeItem() ?: return false
                // Only the first balance entry is checked, and only status "1" counts as active; a
                // missing entry gives false.
                return payTypeItem.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.firstOrNull {
                    it.sub_pay_type == "balance"
                }?.status == "1"
            }

        val hasBalanceHomeEntry: Boolean
            get() {
                val payTypeItem = CJPayCounterConfig.getPayTypeItem() ?: return false
                // Unlike isBalanceActive, this ignores status and accepts any balance entry shown
                // on the home page.
                return payTypeItem.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.firstOrNull {
                    it.sub_pay_type == "balance" && it.home_page_show
                } != null
            }

        val homePayTypeCodes: String
            get() {
                val subPayTypeInfoList = CJPayCounterConfig.getPayTypeItem()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                // Each home-page entry appends its code and a comma, in list order. Unknown types
                // and entries with a null sub_pay_type add nothing, and duplicate types repeat
                // their code.
                var joined = ""
                if (subPayTypeInfoList != null) {
                    for (i in subPayTypeInfoList) {
                        if (!i.home_page_show) continue
                        val subPayType = i.sub_pay_type ?: continue
                        joined += when (subPayType) {
                            "bank_card" -> "quickpay,"
                            "income" -> "income,"
                            "credit_pay" -> "creditpay,"
                            "balance" -> "balance,"
                            "new_bank_card" -> "addcard,"
                            else -> ""
                        }
                    }
                }
                // The trailing comma is cut: entries bank_card, an unknown type and balance give
                // "quickpay,balance", and a list with nothing shown gives an empty string.
                return if (TextUtils.isEmpty(joined)) {
                    ""
                } else joined.substring(0, joined.length - 1)
            }

        val isBalanceCombinePay: Boolean
            get() {
                val set = CJPayCounterConfig.getPayTypeItem()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                val balanceInfo = set?.firstOrNull { it.sub_pay_type == "balance" }
                // The first balance entry decides; a missing entry or a null flag gives false.
                return balanceInfo?.pay_type_data?.show_combine_pay ?: false
            }

        val isIncomeCombinePay: Boolean
            get() {
                val set = CJPayCounterConfig.getPayTypeItem()?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                val incomeInfo = set?.firstOrNull { it.sub_pay_type == "income" }
                // Same rule as isBalanceCombinePay, applied to the first income entry.
                return incomeInfo?.pay_type_data?.show_combine_pay ?: false
            }

        val isIncomeActive: Boolean
            get() {
                val payTypeItem = CJPayCounterConfig.getPayTypeItem() ?: return false
                // Same rule as isBalanceActive, applied to the first income entry: only status "1"
                // counts.
                return payTypeItem.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.firstOrNull {
                    it.sub_pay_type == "income"
                }?.status == "1"
            }
    }
}
