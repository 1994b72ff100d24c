/*
 * Builds discount-report JSON from voucher data and answers yes/no and text questions about the
 * discounts and banners shown on the checkout counter. Most methods ignore their arguments and
 * read shared checkout state through ShareData: the pay-type item info, the checkout response and
 * the trade-confirm response. Their answers only mean something once that state has been filled.
 * The report paths branch on UI style: the classic style scans top-level quickpay/addcard methods,
 * while both Dy styles look inside the bytepay method's sub-methods. Each voucher becomes one JSON
 * object through createReportDiscountInfo, and a failure on one voucher is swallowed so the others
 * are still reported.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.text.TextUtils

import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPay
import com.android.ttcjpaysdk.integrated.counter.data.VoucherInfo

import org.json.JSONArray
import org.json.JSONObject

/**
 * Has no instance state; every function sits in the companion, so callers use it like a static
 * helper.
 */
class CJPayDiscountUtils {

    companion object {
        /**
         * Classic style works in two passes. The first keeps quickpay/addcard methods whose
         * vouchers label is non-empty. The second emits one entry per voucher, tagged with that
         * method's card front bank code. For example, two labelled cards with two vouchers each
         * give four entries. A method with vouchers but an empty label contributes nothing.
         */
        fun getAllDiscountForConfirm(paymentMethods: java.util.ArrayList<PaymentMethodInfo>): JSONArray {
            if (CJPayUIStyleUtils.isDyPayStyle() || CJPayUIStyleUtils.isNewDyPayStyle()) {
                return getDyPayAllDiscountForConfirm(paymentMethods)
            } else {
                val array = JSONArray()
                val quickPayList = arrayListOf<PaymentMethodInfo>()
                paymentMethods.forEach {
                    if ((it.paymentType == "quickpay" || it.paymentType == "addcard") &&
                        !TextUtils.isEmpty(it.voucher_info.vouchers_label)
                    ) {
                        quickPayList.add(it)
                    }
                }
                quickPayList.forEach { method ->
                    method.voucher_info.vouchers.forEach { voucher ->
                        try {
                            // A voucher that throws is skipped, and the array keeps the entries
                            // already built.
                            array.put(createReportDiscountInfo(voucher, method.card.front_bank_code))
                        } catch (ex: Exception) {
                        }
                    }
                }
                return array
            }
        }

        /**
         * Only the first method whose paymentType is "bytepay" is examined. Its labelled
         * sub-methods supply vouchers tagged with the sub-method's own front_bank_code rather than
         * a card object's.
         */
        private fun getDyPayAllDiscountForConfirm(paymentMethods: java.util.ArrayList<PaymentMethodInfo>): JSONArray {
            val array = JSONArray()
            val bytepayInfo = paymentMethods.find { it.paymentType == "bytepay" }
            val quickPayList = bytepayInfo?.subMethodInfo?.filter {
                !TextUtils.isEmpty(it.voucher_info.vouchers_label)
            }
            quickPayList?.forEach { method ->
                method.voucher_info.vouchers.forEach { voucher ->
                    try {
                        array.put(createReportDiscountInfo(voucher, method.front_bank_code))
                    } catch (ex: Exception) {
                    }
                }
            }
            // The fallback runs only when bytepay exists with a sub-method list and none of them
            // is labelled. A missing bytepay or a null list yields null here and an empty array.
            // Summary vouchers count only if voucher_msg_list is non-empty, and they carry an
            // empty bank code because no card is tied to them.
            if(quickPayList != null && quickPayList.isEmpty()){
                ShareData.getCJPayPayTypeItemInfo()?.let {
                    val infoSize = it.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.size ?: 0
                    if (infoSize > 0) {
                        it.paytype_info?.sub_pay_type_sum_info?.voucher_info?.let { info ->
                            info.vouchers?.forEach { voucher ->
                                try {
                                    array.put(createReportDiscountInfo(voucher, ""))
                                } catch (ex: Exception) {
                                }
                            }
                        }
                    }
                }
            }
            return array
        }

        /**
         * The first operand is true exactly when no quickpay/addcard method carries a label,
         * because the item is only picked when its label is non-empty. The banner then needs both
         * card_banner and its button label. So a labelled card, or a banner without button text,
         * gives false.
         */
        fun getIsShowCut(paymentMethods: java.util.ArrayList<PaymentMethodInfo>): Boolean {
            val quickPayListItem = paymentMethods.firstOrNull {
                (it.paymentType == "quickpay" || it.paymentType == "addcard") && !TextUtils.isEmpty(it.voucher_info.vouchers_label)
            }

            val promotionInfo = getPromotionInfo(ShareData.checkoutResponseBean)
            return quickPayListItem?.voucher_info?.vouchers_label.isNullOrEmpty() && (!promotionInfo.card_banner.isNullOrEmpty() && !promotionInfo.card_banner_button_label.isNullOrEmpty())
        }

        /**
         * The argument is unused. The answer is true only when the whole chain is non-null and
         * voucher_msg_list has at least one entry.
         */
        fun getDyPayIsShowCut(paymentMethods: java.util.ArrayList<PaymentMethodInfo>): Boolean {
            val info = ShareData.getCJPayPayTypeItemInfo()
            return info?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.isNotEmpty() == true
        }

        /**
         * The argument is unused. Without item info this returns false; otherwise it is true when
         * the home-page guide text is non-empty.
         */
        fun getNewDyPayIsShowCut(paymentMethods: java.util.ArrayList<PaymentMethodInfo>): Boolean {
            val info = ShareData.getCJPayPayTypeItemInfo() ?: return false
            return !TextUtils.isEmpty(info.paytype_info.sub_pay_type_sum_info.home_page_guide_text)
        }

        /**
         * The return inside the inline forEach leaves the whole function. The result is the
         * promotion of the first bytepay item whose pay_channels list contains "quickpay".
         */
        fun getPromotionInfo(checkoutResponseBean: CounterResponseBean?): QuickPay.PromotionInfo {
            checkoutResponseBean?.let {
                it.data.paytype_items.forEach {
                    if (it.ptcode == "bytepay") {
                        it.paytype_item.paytype_info.pay_channels.forEach { pt ->
                            if (pt == "quickpay") {
                                return it.paytype_item.paytype_info.quick_pay.promotion_info
                            }
                        }
                    }
                }
            }
            // A null response or no match yields a fresh default object, never null, so callers
            // can read its fields directly.
            return QuickPay.PromotionInfo()
        }

        /**
         * A null method or voucher_info gives a null label, which TextUtils.isEmpty treats as
         * empty, so the result is false.
         */
        fun hasDiscountForMethodInfo(method: PaymentMethodInfo?): Boolean {
            val label = method?.voucher_info?.vouchers_label
            return !TextUtils.isEmpty(label)
        }

        /**
         * Same per-voucher mapping as the confirm paths, but for a single VoucherInfo and a bank
         * code the caller supplies.
         */
        fun getDiscountReportInfo(info: VoucherInfo, frontBankCode: String): JSONArray {
            val array = JSONArray()
            info.vouchers.forEach {
                try {
                    array.put(createReportDiscountInfo(it, frontBankCode))
                } catch (ex: Exception) {
                }
            }
            return array
        }

        /**
         * Always returns an object. If a put throws, the keys written before it remain and the
         * rest are missing.
         */
        fun createReportDiscountInfo(
            info: VoucherInfo.Voucher,
            frontBankCode: String
        ): JSONObject {
            val discountItem = JSONObject()
            try {
                discountItem.put("id", info.voucher_no)
                // "discount_voucher" maps to 0; any other type, including null, maps to 1.
                discountItem.put("type", if (info.voucher_type == "discount_voucher") 0 else 1)
                discountItem.put("reduce", info.reduce_amount)
                discountItem.put("label", info.label)
                discountItem.put("front_bank_code", frontBankCode)
            } catch (ex: java.lang.Exception) {
            }

            return discountItem
        }

        fun hasNewCardDiscount(): Boolean {
            val info = ShareData.getCJPayPayTypeItemInfo() ?: return false
            // Checks three conditions in order, and the first hit returns true. The first is a
            // card entry with an empty bank_card_id that carries a vouchers label.
            info.paytype_info.quick_pay.cards.forEach { card ->
                if (TextUtils.isEmpty(card.bank_card_id) && !TextUtils.isEmpty(card.voucher_info.vouchers_label)) {
                    return true
                }
            }
            //银行卡立减
            if (!TextUtils.isEmpty(info.paytype_info.quick_pay.promotion_info.plat_voucher_info.vouchers_label)) {
                return true
            }
            //新卡支付
            if (info.paytype_info.quick_pay.cards.size == 0 && !TextUtils.isEmpty(info.paytype_info.quick_pay.promotion_info.card_label)) {
                return true
            }
            return false
        }

        fun hasNewCardDiscountForDyPay(): Boolean {
            val info = ShareData.getCJPayPayTypeItemInfo() ?: return false
            // Only sub pay types equal to "new_bank_card" are checked, and the first one with a
            // label ends the scan.
            info.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.forEach { it ->
                if (it.sub_pay_type == "new_bank_card" &&
                    !TextUtils.isEmpty(it.pay_type_data.voucher_info.vouchers_label)
                ) {
                    return true
                }
            }
            return false
        }

        fun isShowDiscountAmount(): Boolean {
            // The && chain short-circuits, so the deeper reads run only after the earlier null
            // checks pass. For example, voucher_type "0" or has_random_discount set gives false
            // even when real_trade_amount is present.
            return ShareData.tradeConfirmResponseBean != null
                    && ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info != null
                    && !TextUtils.isEmpty(ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info?.voucher_type)
                    && !TextUtils.isEmpty(ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info?.real_trade_amount)
                    && !ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.has_random_discount
                    && "0" != ShareData.tradeConfirmResponseBean.data.pay_params.channel_data.pay_info.voucher_type
        }

        fun hasCombineBanner(): Boolean {
            // Requires both the "combine_pay" action and non-empty banner text.
            if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "combine_pay") {
                val bannerText = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
                if (!TextUtils.isEmpty(bannerText)) {
                    return true
                }
            }
            return false
        }

        fun getWxCardBanner() : String? {
            // Returns an empty string when the action differs. It returns null when the action
            // matches but banner_text is null.
            return if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                ""
            }
        }

        fun getRecommendBanner() : String? {
            // Same shape as getWxCardBanner but keyed on the "sub_pay_type_list" action, so it can
            // also return null.
            return if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "sub_pay_type_list") {
                ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                ""
            }
        }

        fun getWxBannerBankCard() : String {
            return if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                val bannerText = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text ?: ""
                // Both searches find first occurrences, so a "银行" that appears before the first
                // "添加" makes the result empty.
                val startIndex = bannerText.indexOf("添加", startIndex = 0)
                val endIndex = bannerText.indexOf("银行", startIndex = 0)
                // A missing "添加", a missing or earlier "银行" (index -1 also fails endIndex <
                // startIndex), or text cut off after "银" returns an empty string instead of
                // throwing.
                if (startIndex < 0 || endIndex < startIndex || endIndex + 2 > bannerText.length) {
                    ""
                } else {
                    // Keeps the text between the end of "添加" and the end of "银行". For
                    // "去添加XX银行储蓄卡": start 1, end 5, so substring(3, 7) gives "XX银行".
                    bannerText.substring(startIndex + 2, endIndex + 2)
                }
            } else {
                ""
            }
        }

        fun getWxBannerBankType() : String {
            return if (ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard") {
                val bannerText = ShareData.getCJPayPayTypeItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
                // Any text that lacks "储蓄卡" returns "信用卡", including null text or text naming
                // neither card type. Only a non-bindcard action returns an empty string.
                if (bannerText?.contains("储蓄卡") == true) {
                    "储蓄卡"
                } else {
                    "信用卡"
                }
            } else {
                ""
            }
        }
    }

}
