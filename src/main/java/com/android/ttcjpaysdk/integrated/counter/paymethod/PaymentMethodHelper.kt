/*
 * Turns a cashier checkout response and the globally stored pay-type item in CJPayCounterConfig
 * into PaymentMethodInfo rows for the payment-method list, and answers questions about bound
 * cards, balance and vouchers. buildPaymentMethodList is the main path: it maps each PayTypeItem
 * by ptcode to one of the build*MethodInfo builders, expands "bytepay" into balance and quick-pay
 * rows, reorders the result by a sort array and makes sure a row is checked. Several queries
 * branch on CounterConfig.PayTypeHelper.isSubPayTypeMode() and hand off to PayMethodFactory in
 * that mode. The recent and pending card lists are shared mutable state held in
 * CJPayCounterConfig.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.integrated.counter.CounterConfig
import com.android.ttcjpaysdk.integrated.counter.CounterResource
import com.android.ttcjpaysdk.integrated.counter.share.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.data.BankCardInfo
import com.android.ttcjpaysdk.integrated.counter.data.CashierResponse
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItem
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.UserInfo

/**
 * All behaviour lives in the companion object, so callers use these functions through the class
 * name without creating an instance.
 */
class PaymentMethodHelper {

    companion object PaymentMethodFactory {
        
        /**
         * 获取绑定的银行卡数量
         */
        fun getBindCardCount(checkoutResponseBean: CashierResponse?): Int {
            // Outside sub-pay-type mode the count only includes quick-pay cards with a non-empty
            // bank_card_id; for example, cards with ids "a", "" and "b" give 2.
            return if (CounterConfig.PayTypeHelper.isSubPayTypeMode()) {
                PayMethodFactory.getBindCardCount(checkoutResponseBean)
            } else if (checkoutResponseBean == null) {
                0
            } else {
                // Only the first item whose ptcode is "bytepay" is read; any later bytepay items
                // are ignored.
                val payTypeItem = checkoutResponseBean.data.paytype_items.firstOrNull { it.ptcode == "bytepay" }
                if (payTypeItem != null) {
                    payTypeItem.paytype_item.paytype_info.quick_pay.cards.filter { !TextUtils.isEmpty(it.bank_card_id) }.size
                } else {
                    0
                }
            }
        }
        
        /**
         * 获取绑定的银行卡列表
         */
        fun getBindCardList(checkoutResponseBean: CashierResponse?): List<BankCardInfo> {
            // Uses the same bytepay lookup and bank_card_id filter as getBindCardCount, but has no
            // sub-pay-type branch, and it returns a new empty list when the response is null or
            // has no bytepay item.
            return if (checkoutResponseBean == null) {
                ArrayList()
            } else {
                val payTypeItem = checkoutResponseBean.data.paytype_items.firstOrNull { it.ptcode == "bytepay" }
                if (payTypeItem != null) {
                    payTypeItem.paytype_item.paytype_info.quick_pay.cards.filter { !TextUtils.isEmpty(it.bank_card_id) }
                } else {
                    ArrayList()
                }
            }
        }

        /**
         * 余额是否可用
         */
        fun isBalanceEnabled(checkoutResponseBean: CashierResponse?): Boolean {
            // Outside sub-pay-type mode the answer comes from the pay-type item held in
            // CJPayCounterConfig rather than from the argument: balance counts as enabled only
            // when "balance" is in pay_channels and balance.status is exactly "1".
            return if (CounterConfig.PayTypeHelper.isSubPayTypeMode()) {
                PayMethodFactory.isBalanceEnabled()
            } else {
                val payTypeItem = CJPayCounterConfig.getCJPayPayTypeItemInfo()
                if (payTypeItem.paytype_info.pay_channels.contains("balance")) {
                    "1" == payTypeItem.paytype_info.balance.status
                } else {
                    false
                }
            }
        }
        
        /**
         * 获取用户信息
         */
        fun getUserInfo(checkoutResponseBean: CashierResponse?): UserInfo {
            // Reads user_info from the pay-type item stored in CJPayCounterConfig.
            val payTypeItem = CJPayCounterConfig.getCJPayPayTypeItemInfo()
            return payTypeItem.user_info
        }

        /**
         * 获取营销
         */
        fun getPromotionProcessJson(checkoutResponseBean: CashierResponse?): String {
            val payTypeItem = CJPayCounterConfig.getCJPayPayTypeItemInfo()
            // The promotion data is serialised with CJPayJsonParser; a null promotion_process
            // gives an empty string, so callers always get a non-null String.
            return if (payTypeItem.promotion_process != null) {
                CJPayJsonParser.toJsonObject(payTypeItem.promotion_process).toString()
            } else {
                ""
            }
        }

        /**
         * 付款方式中是否有余额付款方式
         */
        fun hasBalanceChannel(checkoutResponseBean: CashierResponse?): Boolean {
            // Unlike isBalanceEnabled, this only checks whether the "balance" channel is present
            // and ignores its status.
            return if (CounterConfig.PayTypeHelper.isSubPayTypeMode()) {
                PayMethodFactory.hasBalanceChannel()
            } else {
                CJPayCounterConfig.getCJPayPayTypeItemInfo().paytype_info.pay_channels.contains("balance")
            }
        }
        
        /**
         * 是否显示绑定新卡支付
         */
        fun isQuickPayBindCardEnabled(checkoutResponseBean: CashierResponse?): Boolean {
            // Items are scanned in order, and the first bytepay item that lists a "quickpay"
            // channel decides the result. Bytepay items without that channel are skipped and the
            // scan continues. A null response, or no match, falls through to false.
            checkoutResponseBean?.let { response ->
                for (payTypeItem in response.data.paytype_items) {
                    if (payTypeItem.ptcode == "bytepay") {
                        if (payTypeItem.paytype_item.paytype_info.pay_channels.contains("quickpay")) {
                            return "1" == payTypeItem.paytype_item.paytype_info.quick_pay.enable_bind_card
                        }
                    }
                }
            }
            return false
        }
        
        /**
         * 获取排序后的ptcodes文本
         */
        fun getSortedPtcodesText(checkoutResponseBean: CashierResponse?): String {
            // A null response, null data or null sorted_ptcodes gives an empty string.
            val sortedPtcodes = checkoutResponseBean?.data?.sorted_ptcodes ?: return ""
            val ptcodesText = sortedPtcodes.toString()
            // Drops the first and last characters of the string form, so a bracketed "[alipay,
            // wx]" becomes "alipay, wx".
            return ptcodesText.substring(1, ptcodesText.length - 1)
        }
        
        /**
         * 构建所有支付方式列表
         */
        fun buildPaymentMethodList(
            context: Context?,
            items: ArrayList<PayTypeItem>,
            sortArray: ArrayList<String>,
            defaultPay: String
        ): ArrayList<PaymentMethodInfo> {
            // The first phase builds rows in the order of items. Later phases reorder them by
            // sortArray and make sure one row is checked.
            var cardList = ArrayList<PaymentMethodInfo>()
            
            for (payTypeInfo in items) {
                // A ptcode not listed here produces no row.
                when (payTypeInfo.ptcode) {
                    "alipay" -> {
                        cardList.add(buildAlipayMethodInfo(payTypeInfo, defaultPay))
                    }
                    "qrcode" -> {
                        cardList.add(buildQrCodeMethodInfo(payTypeInfo, defaultPay))
                    }
                    "wx" -> {
                        cardList.add(buildWxMethodInfo(payTypeInfo, defaultPay))
                    }
                    "dypay" -> {
                        cardList.add(buildDyPayMethodInfo(payTypeInfo, defaultPay))
                    }
                    "bytepay" -> {
                        // Bytepay produces no row of its own. When CashierParams does not hide it,
                        // it expands into one row per entry in pay_channels, in that order.
                        if (!CashierParams.isBytePayHidden(context)) {
                            // Overwrites the caller's PayTypeItem with the pay-type item from
                            // CJPayCounterConfig, so the channels and balance data come from the
                            // stored config rather than from the response passed in.
                            payTypeInfo.paytype_item = CJPayCounterConfig.getCJPayPayTypeItemInfo()
                            for (channel in payTypeInfo.paytype_item.paytype_info.pay_channels) {
                                when (channel) {
                                    "balance" -> {
                                        cardList.add(buildBalanceMethodInfo(payTypeInfo.paytype_item.paytype_info, defaultPay))
                                    }
                                    "quickpay" -> {
                                        // Bound cards are taken from
                                        // CJPayCounterConfig.checkoutResponseBean, not from items,
                                        // and only the first bound card becomes a row. With no
                                        // bound cards, an add-card row takes its place.
                                        val bindCardList = getBindCardList(CJPayCounterConfig.checkoutResponseBean)
                                        if (bindCardList.isNotEmpty()) {
                                            cardList.add(buildQuickPayCardMethodInfo(
                                                payTypeInfo.paytype_item.paytype_info,
                                                bindCardList[0],
                                                defaultPay
                                            ))
                                        } else {
                                            cardList.add(buildAddCardMethodInfo(payTypeInfo.paytype_item.paytype_info, defaultPay))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    "cmb_net" -> {
                        cardList.add(buildCmbNetMethodInfo(payTypeInfo, defaultPay))
                    }
                }
            }
            
            // Rows are rebuilt in sortArray order, and any row whose paymentType is not named in
            // sortArray is dropped. A "quickpay" key also pulls in "addcard" rows, and a key
            // repeated in sortArray adds its rows twice. For example, rows [wx, balance, addcard]
            // with sortArray [quickpay, wx] become [addcard, wx]. An empty sortArray keeps the
            // build order.
            if (sortArray.size > 0) {
                val newCardList = ArrayList<PaymentMethodInfo>()
                for (i in sortArray.indices) {
                    val type = sortArray[i]
                    for (card in cardList) {
                        if (type == card.paymentType) {
                            newCardList.add(card)
                        }
                        if (type == "quickpay" && "addcard" == card.paymentType) {
                            newCardList.add(card)
                        }
                    }
                }
                cardList = newCardList
            }
            
            if (cardList.size > 0) {
                // If no row matched defaultPay but defaultPay is non-empty, the first row is
                // checked; for example, defaultPay "unionpay" with rows [wx, alipay] checks wx. An
                // empty defaultPay can leave every row unchecked. An empty list is returned as it
                // is.
                if (cardList.firstOrNull { it.isChecked } == null && !TextUtils.isEmpty(defaultPay)) {
                    cardList[0].isChecked = true
                }
                return cardList
            } else {
                return cardList
            }
        }
        
        /**
         * 构建抖音支付方式信息
         */
        fun buildDyPayMethodInfo(
            payTypeInfo: PayTypeItem,
            selectMethod: String
        ): PaymentMethodInfo {
            // Status becomes "1" only when the item status is 1; every other value, including 0
            // and 2, becomes "0". This builder alone among the channel builders copies mark_array
            // and retain_info, and a null paytype_item leaves retainInfo null.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = payTypeInfo.icon_url
            cardInfo.status = if (payTypeInfo.status == 1) "1" else "0"
            cardInfo.title = payTypeInfo.title
            cardInfo.sub_title = payTypeInfo.sub_title
            cardInfo.sub_title_color = payTypeInfo.sub_title_color
            cardInfo.mark = payTypeInfo.mark
            cardInfo.mark_array = payTypeInfo.mark_array
            cardInfo.retainInfo = payTypeInfo.paytype_item?.retain_info
            cardInfo.card_no = "dypay"
            // card_no and paymentType are both the channel code, and the row is checked only when
            // selectMethod names this channel.
            cardInfo.isChecked = "dypay" == selectMethod
            cardInfo.paymentType = "dypay"
            cardInfo.need_pwd = payTypeInfo.need_pwd
            // In this file only the balance, quick-pay card and add-card builders fill the tt_
            // fields and mobile data, so the other rows set them to empty strings.
            cardInfo.need_send_sms = ""
            cardInfo.mobile_mask = ""
            cardInfo.tt_mark = ""
            cardInfo.tt_title = ""
            cardInfo.tt_sub_title = ""
            cardInfo.tt_icon_url = ""
            return cardInfo
        }
        
        /**
         * 构建支付宝支付方式信息
         */
        fun buildAlipayMethodInfo(
            payTypeInfo: PayTypeItem,
            selectMethod: String
        ): PaymentMethodInfo {
            // Builds the same shape of row as the dypay builder without mark_array and
            // retain_info, keyed by "alipay" for card_no, paymentType and the check against
            // selectMethod.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = payTypeInfo.icon_url
            cardInfo.status = if (payTypeInfo.status == 1) "1" else "0"
            cardInfo.title = payTypeInfo.title
            cardInfo.sub_title = payTypeInfo.sub_title
            cardInfo.sub_title_color = payTypeInfo.sub_title_color
            cardInfo.mark = payTypeInfo.mark
            cardInfo.card_no = "alipay"
            cardInfo.isChecked = "alipay" == selectMethod
            cardInfo.paymentType = "alipay"
            cardInfo.need_pwd = payTypeInfo.need_pwd
            cardInfo.need_send_sms = ""
            cardInfo.mobile_mask = ""
            cardInfo.tt_mark = ""
            cardInfo.tt_title = ""
            cardInfo.tt_sub_title = ""
            cardInfo.tt_icon_url = ""
            return cardInfo
        }
        
        /**
         * 构建微信支付方式信息
         */
        fun buildWxMethodInfo(
            payTypeInfo: PayTypeItem,
            selectMethod: String
        ): PaymentMethodInfo {
            // Builds the same row shape as the alipay builder, keyed by "wx".
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = payTypeInfo.icon_url
            cardInfo.status = if (payTypeInfo.status == 1) "1" else "0"
            cardInfo.title = payTypeInfo.title
            cardInfo.sub_title = payTypeInfo.sub_title
            cardInfo.sub_title_color = payTypeInfo.sub_title_color
            cardInfo.mark = payTypeInfo.mark
            cardInfo.card_no = "wx"
            cardInfo.isChecked = "wx" == selectMethod
            cardInfo.paymentType = "wx"
            cardInfo.need_pwd = payTypeInfo.need_pwd
            cardInfo.need_send_sms = ""
            cardInfo.mobile_mask = ""
            cardInfo.tt_mark = ""
            cardInfo.tt_title = ""
            cardInfo.tt_sub_title = ""
            cardInfo.tt_icon_url = ""
            return cardInfo
        }
        
        /**
         * 构建更多支付方式信息
         */
        fun buildMorePayMethodInfo(context: Context?): PaymentMethodInfo {
            // buildPaymentMethodList never creates this row. It is always enabled, never checked
            // and needs no password, and its title is null when context or its resources are null.
            val cardInfo = PaymentMethodInfo()
            cardInfo.status = "1"
            cardInfo.title = context?.resources?.getString(CounterResource.CounterString.more_pay_method_title)
            cardInfo.card_no = "morepaymethod"
            cardInfo.isChecked = false
            cardInfo.paymentType = "morepaymethod"
            cardInfo.need_pwd = "0"
            cardInfo.need_send_sms = ""
            cardInfo.mobile_mask = ""
            cardInfo.tt_mark = ""
            cardInfo.tt_title = ""
            cardInfo.tt_sub_title = ""
            cardInfo.tt_icon_url = ""
            return cardInfo
        }
        
        /**
         * 构建二维码支付方式信息
         */
        fun buildQrCodeMethodInfo(
            payTypeInfo: PayTypeItem,
            selectMethod: String
        ): PaymentMethodInfo {
            // Builds the same row shape as the alipay builder, keyed by "qrcode".
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = payTypeInfo.icon_url
            cardInfo.status = if (payTypeInfo.status == 1) "1" else "0"
            cardInfo.title = payTypeInfo.title
            cardInfo.sub_title = payTypeInfo.sub_title
            cardInfo.sub_title_color = payTypeInfo.sub_title_color
            cardInfo.mark = payTypeInfo.mark
            cardInfo.card_no = "qrcode"
            cardInfo.isChecked = "qrcode" == selectMethod
            cardInfo.paymentType = "qrcode"
            cardInfo.need_pwd = payTypeInfo.need_pwd
            cardInfo.need_send_sms = ""
            cardInfo.mobile_mask = ""
            cardInfo.tt_mark = ""
            cardInfo.tt_title = ""
            cardInfo.tt_sub_title = ""
            cardInfo.tt_icon_url = ""
            return cardInfo
        }
        
        /**
         * 构建招商银行支付方式信息
         */
        fun buildCmbNetMethodInfo(
            payTypeInfo: PayTypeItem,
            selectMethod: String
        ): PaymentMethodInfo {
            // Builds the same row shape as the alipay builder, keyed by "cmb_net".
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = payTypeInfo.icon_url
            cardInfo.status = if (payTypeInfo.status == 1) "1" else "0"
            cardInfo.title = payTypeInfo.title
            cardInfo.sub_title = payTypeInfo.sub_title
            cardInfo.sub_title_color = payTypeInfo.sub_title_color
            cardInfo.mark = payTypeInfo.mark
            cardInfo.card_no = "cmb_net"
            cardInfo.isChecked = "cmb_net" == selectMethod
            cardInfo.paymentType = "cmb_net"
            cardInfo.need_pwd = payTypeInfo.need_pwd
            cardInfo.need_send_sms = ""
            cardInfo.mobile_mask = ""
            cardInfo.tt_mark = ""
            cardInfo.tt_title = ""
            cardInfo.tt_sub_title = ""
            cardInfo.tt_icon_url = ""
            return cardInfo
        }
        
        /**
         * 构建余额支付方式信息
         */
        private fun buildBalanceMethodInfo(
            selectPayType: PayTypeInfo,
            defaultPayMethod: String
        ): PaymentMethodInfo {
            // Every display field comes from the balance block of the PayTypeInfo. Status is
            // copied as a string rather than mapped from an integer, and identity_verify_way is
            // carried over for later verification.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = selectPayType.balance.icon_url
            cardInfo.status = selectPayType.balance.status
            cardInfo.title = selectPayType.balance.title
            cardInfo.sub_title = selectPayType.balance.sub_title
            cardInfo.sub_title_icon = ""
            cardInfo.mark = selectPayType.balance.mark
            cardInfo.card_no = "balance"
            cardInfo.isChecked = "balance" == defaultPayMethod
            cardInfo.paymentType = "balance"
            cardInfo.need_pwd = selectPayType.balance.need_pwd
            cardInfo.need_send_sms = ""
            cardInfo.mobile_mask = selectPayType.balance.mobile_mask
            cardInfo.tt_mark = selectPayType.balance.tt_mark
            cardInfo.tt_title = selectPayType.balance.tt_title
            cardInfo.tt_sub_title = selectPayType.balance.tt_sub_title
            cardInfo.tt_icon_url = selectPayType.balance.tt_icon_url
            cardInfo.identity_verify_way = selectPayType.balance.identity_verify_way
            return cardInfo
        }
        
        /**
         * 构建快速支付银行卡支付方式信息
         */
        fun buildQuickPayCardMethodInfo(
            payTypeInfo: PayTypeInfo,
            card: BankCardInfo,
            selectMethod: String
        ): PaymentMethodInfo {
            // The title joins the bank name, the card type and the last four characters of the
            // mask; for example, "X Bank", "Debit" and "6222****1234" give "X BankDebit(1234)".
            // Any empty part is skipped.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = card.icon_url
            cardInfo.bank_card_id = card.bank_card_id
            cardInfo.card_level = card.card_level
            cardInfo.status = card.status
            cardInfo.title = ""
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                cardInfo.title += card.front_bank_code_name
            }
            if (!TextUtils.isEmpty(card.card_type_name)) {
                cardInfo.title += card.card_type_name
            }
            // Requiring more than three characters keeps the substring start (length - 4) at zero
            // or above; shorter masks add no suffix.
            if (!TextUtils.isEmpty(card.card_no_mask) && card.card_no_mask.length > 3) {
                cardInfo.title += "(" + card.card_no_mask.substring(card.card_no_mask.length - 4, card.card_no_mask.length) + ")"
            }
            cardInfo.sub_title = card.msg
            cardInfo.card_no = card.card_no
            // The row is checked whenever selectMethod is "quickpay", whichever card is passed in;
            // buildPaymentMethodList builds this row for one card only.
            cardInfo.isChecked = "quickpay" == selectMethod
            cardInfo.paymentType = "quickpay"
            cardInfo.need_pwd = card.need_pwd
            cardInfo.need_send_sms = card.need_send_sms
            cardInfo.mobile_mask = card.mobile_mask
            // The tt_ fields and is_hide_cards describe the quick-pay channel as a whole, not this
            // card.
            cardInfo.tt_title = payTypeInfo.quick_pay.title
            cardInfo.tt_mark = payTypeInfo.quick_pay.mark
            cardInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            cardInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            cardInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            cardInfo.sub_title_icon = ""
            // A level-2 card always takes card.mark, even when it is empty. Other levels take it
            // only when it is non-empty; otherwise the field keeps whatever a new
            // PaymentMethodInfo holds.
            if (2 == card.card_level) {
                cardInfo.mark = card.mark
            } else if (!TextUtils.isEmpty(card.mark)) {
                cardInfo.mark = card.mark
            }
            cardInfo.card = card
            // Clearing and then calling addAll leaves the row's own list holding exactly the
            // card's agreements, without replacing the list object.
            cardInfo.user_agreement.clear()
            cardInfo.user_agreement.addAll(card.user_agreement)
            cardInfo.front_bank_code_name = card.front_bank_code_name
            cardInfo.card_no_mask = card.card_no_mask
            cardInfo.voucher_info = card.voucher_info
            cardInfo.identity_verify_way = card.identity_verify_way
            return cardInfo
        }
        
        /**
         * 构建添加银行卡支付方式信息
         */
        private fun buildAddCardMethodInfo(
            selectPayType: PayTypeInfo,
            defaultPayMethod: String
        ): PaymentMethodInfo {
            // The title comes from the application context, so it is null if CJPayHostInfo has
            // none. sub_title is set only when a discount bind-card message exists.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = ""
            cardInfo.status = "1"
            cardInfo.title = CJPayHostInfo.applicationContext?.resources?.getString(CounterResource.CounterString.add_bank_card_title)
            if (!TextUtils.isEmpty(selectPayType.quick_pay.discount_bind_card_msg)) {
                cardInfo.sub_title = selectPayType.quick_pay.discount_bind_card_msg
            }
            cardInfo.mark = ""
            cardInfo.card_no = "addcard"
            // The row is also checked for a "quickpay" default, so a quick-pay preference with no
            // bound card still selects add-card.
            cardInfo.isChecked = "addcard" == defaultPayMethod || "quickpay" == defaultPayMethod
            cardInfo.paymentType = "addcard"
            cardInfo.need_pwd = ""
            cardInfo.need_send_sms = ""
            cardInfo.mobile_mask = ""
            cardInfo.is_hide_merge_guide_section = false
            cardInfo.tt_mark = selectPayType.quick_pay.mark
            cardInfo.tt_title = selectPayType.quick_pay.title
            cardInfo.tt_sub_title = selectPayType.quick_pay.sub_title
            cardInfo.tt_icon_url = selectPayType.quick_pay.icon_url
            cardInfo.is_hide_cards = selectPayType.quick_pay.is_hide_cards
            // The voucher comes from the quick-pay promotion_info, and its label is then set from
            // promotion_info.card_label.
            cardInfo.voucher_info = selectPayType.quick_pay.promotion_info.voucher_info
            cardInfo.voucher_info.vouchers_label = selectPayType.quick_pay.promotion_info.card_label
            return cardInfo
        }
        
        /**
         * 构建已选快速支付银行卡支付方式信息
         */
        fun buildSelectedQuickPayCardMethodInfo(
            payTypeInfo: PayTypeInfo,
            card: BankCardInfo,
            selectCardInfo: PaymentMethodInfo
        ): PaymentMethodInfo {
            // Builds the same fields as buildQuickPayCardMethodInfo except bank_card_id and the
            // checked flag, which follows an existing selection instead of a method code.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = card.icon_url
            cardInfo.card_level = card.card_level
            cardInfo.status = card.status
            cardInfo.title = ""
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                cardInfo.title += card.front_bank_code_name
            }
            if (!TextUtils.isEmpty(card.card_type_name)) {
                cardInfo.title += card.card_type_name
            }
            if (!TextUtils.isEmpty(card.card_no_mask) && card.card_no_mask.length > 3) {
                cardInfo.title += "(" + card.card_no_mask.substring(card.card_no_mask.length - 4, card.card_no_mask.length) + ")"
            }
            cardInfo.sub_title = card.msg
            cardInfo.card_no = card.card_no
            // Checked only when the given selection is checked and holds a card with the same
            // card_no. For example, a checked selection for card_no "c1" checks the "c1" row and
            // leaves a "c2" row unchecked.
            cardInfo.isChecked = selectCardInfo.isChecked && card.card_no == selectCardInfo.card?.card_no
            cardInfo.paymentType = "quickpay"
            cardInfo.need_pwd = card.need_pwd
            cardInfo.need_send_sms = card.need_send_sms
            cardInfo.mobile_mask = card.mobile_mask
            cardInfo.tt_title = payTypeInfo.quick_pay.title
            cardInfo.tt_mark = payTypeInfo.quick_pay.mark
            cardInfo.tt_sub_title = payTypeInfo.quick_pay.sub_title
            cardInfo.tt_icon_url = payTypeInfo.quick_pay.icon_url
            cardInfo.is_hide_cards = payTypeInfo.quick_pay.is_hide_cards
            cardInfo.sub_title_icon = ""
            if (2 == card.card_level) {
                cardInfo.mark = card.mark
            } else if (!TextUtils.isEmpty(card.mark)) {
                cardInfo.mark = card.mark
            }
            cardInfo.card = card
            cardInfo.user_agreement.clear()
            cardInfo.user_agreement.addAll(card.user_agreement)
            cardInfo.front_bank_code_name = card.front_bank_code_name
            cardInfo.card_no_mask = card.card_no_mask
            cardInfo.voucher_info = card.voucher_info
            cardInfo.identity_verify_way = card.identity_verify_way
            return cardInfo
        }
        
        /**
         * 构建添加普通银行卡支付方式信息
         */
        fun buildAddNormalCardMethodInfo(payTypeInfo: PayTypeInfo): PaymentMethodInfo {
            // Never checked and given no card_no. Its voucher comes from plat_voucher_info, not
            // from the promotion voucher_info used by the add-card row.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = ""
            cardInfo.status = "1"
            cardInfo.title = CJPayHostInfo.applicationContext?.resources?.getString(CounterResource.CounterString.add_bank_card_title)
            if (!TextUtils.isEmpty(payTypeInfo.quick_pay.discount_bind_card_msg)) {
                cardInfo.sub_title = payTypeInfo.quick_pay.discount_bind_card_msg
            }
            cardInfo.isChecked = false
            cardInfo.paymentType = "addnormalcard"
            cardInfo.voucher_info = payTypeInfo.quick_pay.promotion_info.plat_voucher_info
            return cardInfo
        }
        
        /**
         * 构建添加特定银行卡支付方式信息
         */
        fun buildAddSpecificCardMethodInfo(card: BankCardInfo): PaymentMethodInfo {
            // The title has only the bank name and card type, with no mask suffix. The
            // BankCardInfo is kept on the row so later steps can tell which card is to be added.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = card.icon_url
            cardInfo.status = card.status
            cardInfo.title = ""
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                cardInfo.title += card.front_bank_code_name
            }
            if (!TextUtils.isEmpty(card.card_type_name)) {
                cardInfo.title += card.card_type_name
            }
            cardInfo.sub_title = card.msg
            cardInfo.isChecked = false
            cardInfo.paymentType = "addspecificcard"
            cardInfo.card = card
            cardInfo.voucher_info = card.voucher_info
            return cardInfo
        }
        
        /**
         * 检查卡片是否在最近使用列表中
         */
        fun isInRecentList(cardNo: String?): Boolean {
            // A null recent list counts as "not in list".
            return CJPayCounterConfig.recentList != null && CJPayCounterConfig.recentList.contains(cardNo)
        }
        
        /**
         * 添加到最近使用列表
         */
        fun addToRecentList(cardNo: String?) {
            // A null or empty card number is ignored.
            if (TextUtils.isEmpty(cardNo)) {
                return
            }
            
            // The shared list is created on first use.
            if (CJPayCounterConfig.recentList == null) {
                CJPayCounterConfig.recentList = ArrayList()
            }
            
            // New card numbers go to the front, so the list runs newest first, and a number
            // already present is neither moved nor added again; for example, adding "b" to ["a"]
            // gives ["b", "a"], and adding "a" again leaves it unchanged.
            if (!CJPayCounterConfig.recentList.contains(cardNo)) {
                CJPayCounterConfig.recentList?.add(0, cardNo)
            }
        }
        
        /**
         * 添加到待处理列表
         */
        fun addToPendingList(cardNo: String?) {
            // Like addToRecentList, this ignores empty input, creates the list on first use and
            // prepends. Unlike it, there is no duplicate check, so adding the same number twice
            // stores it twice.
            if (TextUtils.isEmpty(cardNo)) {
                return
            }
            
            if (CJPayCounterConfig.pendingList == null) {
                CJPayCounterConfig.pendingList = ArrayList()
            }
            
            CJPayCounterConfig.pendingList?.add(0, cardNo)
        }
        
        /**
         * 检查是否有支付项目需要显示
         */
        fun hasPayItemsToShow(): Boolean {
            // Reads the response held in CJPayCounterConfig; a show count of zero or less means
            // there is nothing to show.
            return CJPayCounterConfig.checkoutResponseBean.payItemsShowNum > 0
        }
        
        /**
         * 检查卡片是否可选择
         */
        fun isSelectable(info: PaymentMethodInfo): Boolean {
            // A row is selectable only when its card is available and its card_no is not yet in
            // the recent list, so a card stops being selectable once addToRecentList records it.
            val isInList = isInRecentList(info.card_no)
            return info.isCardAvailable && !isInList
        }
        
        /**
         * 检查是否有券标签
         */
        fun hasVoucherLabel(inCheckoutResponseBean: CashierResponse?): Boolean {
            // In sub-pay-type mode each sub pay type's vouchers_label is checked, and any
            // non-empty label gives true. Null links along the chain are skipped through safe
            // calls.
            return if (CounterConfig.PayTypeHelper.isSubPayTypeMode()) {
                val payTypeItem = CJPayCounterConfig.getCJPayPayTypeItemInfo()
                payTypeItem?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.forEach { subPayTypeInfo ->
                    if (!TextUtils.isEmpty(subPayTypeInfo?.pay_type_data?.voucher_info?.vouchers_label)) {
                        // forEach is inline, so this return leaves hasVoucherLabel at once rather
                        // than just the lambda.
                        return true
                    }
                }
                false
            } else if (inCheckoutResponseBean == null) {
                false
            } else {
                // Outside sub-pay-type mode, only the cards of the first bytepay item are checked;
                // having no bytepay item, or no card with a non-empty label, gives false.
                val payTypeItem = inCheckoutResponseBean.data.paytype_items.firstOrNull { it.ptcode == "bytepay" }
                if (payTypeItem != null) {
                    val cardList = payTypeItem.paytype_item.paytype_info.quick_pay.cards
                    cardList?.forEach { card ->
                        if (!TextUtils.isEmpty(card.voucher_info?.vouchers_label)) {
                            return true
                        }
                    }
                }
                false
            }
        }
    }
}
