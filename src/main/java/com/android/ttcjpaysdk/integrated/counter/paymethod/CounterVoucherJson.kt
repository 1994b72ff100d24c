/*
 * Turns the checkout's payment-method data into JSON arrays of voucher objects and answers which
 * home-page banner or guide text applies. The array builders filter methods by payment type and
 * voucher label, and each voucher goes through voucherToJson. The combined-pay path and several
 * helpers read the shared pay-type detail and cashier response in CJPayCounterConfig, so that
 * state must be filled before they run. Failures on single vouchers are swallowed, so a bad
 * voucher is dropped rather than failing the whole array.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.text.TextUtils
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.integrated.counter.CounterConfig
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.data.CashierResponse
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.PromotionInfo
import org.json.JSONArray
import org.json.JSONObject

class CounterVoucherJson {
    companion object {
        /**
         * Outside combined pay, only "quickpay" and "addcard" methods with a non-empty voucher
         * label add vouchers, each tagged with that method's card front bank code.
         */
        fun buildVoucherJsonArray(payetypeList: ArrayList<PaymentMethodInfo>): JSONArray {
            if (CounterConfig.PayTypeHelper.isCombinePay()) {
                return buildBytepayVoucherJsonArray(payetypeList)
            }

            val jsonArray = JSONArray()
            val filteredList = payetypeList.filter { payMethodData ->
                ((payMethodData.paymentType == "quickpay") || (payMethodData.paymentType == "addcard")) && !TextUtils.isEmpty(payMethodData.voucher_info.vouchers_label)
            }
            filteredList.forEach { payMethod ->
                payMethod.voucher_info.vouchers.forEach { voucher ->
                    try {
                        jsonArray.put(voucherToJson(voucher, payMethod.card.front_bank_code))
                    } catch (e: Exception) {
                    }
                }
            }
            return jsonArray
        }

        /**
         * Builds the combined-pay array in four steps: vouchers of labelled "bytepay" sub-methods,
         * then credit vouchers for every installment, then a label-only entry, then the summary
         * vouchers as a fallback.
         */
        private fun buildBytepayVoucherJsonArray(
            payetypeList: ArrayList<PaymentMethodInfo>
        ): JSONArray {
            val jsonArray = JSONArray()
            //添加字节支付下带券标签的子支付方式的券
            val bytepay = payetypeList.find { it.paymentType == "bytepay" }
            val subPayMethods = bytepay?.subMethodInfo
            // This stays null when there is no "bytepay" entry or it has no sub-method list, and
            // null skips the later summary fallback. An empty list does not skip it.
            val filteredSubPayMethods = if (bytepay != null) {
                subPayMethods?.filter { !TextUtils.isEmpty(it.voucher_info.vouchers_label) }
            } else {
                null
            }
            filteredSubPayMethods?.forEach {
                it.voucher_info.vouchers.forEach { voucher ->
                    try {
                        jsonArray.put(voucherToJson(voucher, it.front_bank_code))
                    } catch (e: Exception) {
                    }
                }
            }

            //添加信用支付的券
            val bytepay2 = payetypeList.find { it.paymentType == "bytepay" }
            val subPayMethods2 = bytepay2?.subMethodInfo
            val createPay = if (bytepay2 != null) {
                subPayMethods2?.find { it.paymentType == "creditpay" }
            } else {
                null
            }
            if (createPay != null) {
                // Passing true collects the vouchers of every installment, not just the chosen
                // one.
                val creditVoucherList = collectCreditVoucherJsonObjects(createPay, true)
                if (creditVoucherList != null && creditVoucherList.size > 0) {
                    creditVoucherList.forEach {
                        jsonArray.put(it)
                    }
                }
            }

            //只有一个带券标签的子支付方式且没有券时透传券标签
            if (jsonArray.length() == 0 && filteredSubPayMethods != null && filteredSubPayMethods.size == 1) {
                val onlySingle = filteredSubPayMethods[0]
                if (onlySingle.voucher_info.vouchers.size == 0 && !TextUtils.isEmpty(onlySingle.voucher_info.vouchers_label)) {
                    try {
                        val onlySingleVoucherJson = JSONObject()
                        onlySingleVoucherJson.put("label", onlySingle.voucher_info.vouchers_label)
                        jsonArray.put(onlySingleVoucherJson)
                    } catch (e: Exception) {
                    }
                }
            }

            //没有带券标签的子支付方式时取汇总信息里的券
            if (filteredSubPayMethods != null && filteredSubPayMethods.isEmpty()) {
                val payTypeDetail = CJPayCounterConfig.getPayTypeDetail()
                val hasVoucher = (payTypeDetail?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.size ?: 0) > 0
                if (hasVoucher) {
                    payTypeDetail?.paytype_info?.sub_pay_type_sum_info?.voucher_info?.vouchers?.forEach {
                        try {
                            jsonArray.put(voucherToJson(it, ""))
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            return jsonArray
        }

        /**
         * True only when no quickpay or addcard method carries a voucher label and the card banner
         * has both its text and its button label.
         */
        fun shouldShowVoucherBanner(payetypeList: ArrayList<PaymentMethodInfo>): Boolean {
            val quickPayment = payetypeList.find {
                ((it.paymentType == "quickpay") || (it.paymentType == "addcard")) && !TextUtils.isEmpty(it.voucher_info.vouchers_label)
            }
            val banner = findPromotionInfo(CJPayCounterConfig.cashierResponse)
            return TextUtils.isEmpty(quickPayment?.voucher_info?.vouchers_label) && !TextUtils.isEmpty(banner.card_banner) && !TextUtils.isEmpty(banner.card_banner_button_label)
        }

        /**
         * The result depends only on the summary's home_page_guide_text in the shared config; the
         * list passed in is not read.
         */
        fun hasHomePageGuide(payetypeList: ArrayList<PaymentMethodInfo>): Boolean {
            return !TextUtils.isEmpty(CJPayCounterConfig.getPayTypeDetail().paytype_info.sub_pay_type_sum_info.home_page_guide_text)
        }

        /**
         * Returns the quick-pay promotion of the first "bytepay" pay-type item that lists a
         * "quickpay" channel. If none matches, or the response is null, it returns a default
         * CardBannerInfo.
         */
        fun findPromotionInfo(cashierResponse: CashierResponse?): PromotionInfo.CardBannerInfo {
            if (cashierResponse != null) {
                cashierResponse.data.paytype_items.forEach {
                    if (it.ptcode == "bytepay") {
                        it.paytype_item.paytype_info.pay_channels.forEach { channel ->
                            if (channel == "quickpay") {
                                return it.paytype_item.paytype_info.quick_pay.promotion_info
                            }
                        }
                    }
                }
            }
            return PromotionInfo.CardBannerInfo()
        }

        // PaymentMethodInfo转成券JSON数组
        fun buildPaymentVoucherJsonArray(
            payMethodData: PaymentMethodInfo,
            frontBankCode: String?
        ): JSONArray {
            // False means a credit method contributes only the vouchers of its chosen installment.
            val vouchers = collectVoucherJsonObjects(payMethodData, frontBankCode, false)
            val jsonArray = JSONArray()
            vouchers.forEach { jsonArray.put(it) }
            return jsonArray
        }

        fun collectVoucherJsonObjects(
                payMethodData: PaymentMethodInfo,
                frontBankCode: String?,
                isSyncCheckAll: Boolean
        ): ArrayList<JSONObject> {
            val objects = arrayListOf<JSONObject>()
            // Credit pay keeps its vouchers per installment, so it takes its own path instead of
            // voucher_info.
            if (payMethodData.paymentType == "creditpay") {
                val creditVoucherList = collectCreditVoucherJsonObjects(payMethodData, isSyncCheckAll)
                creditVoucherList.forEach { objects.add(it) }
            } else {
                payMethodData.voucher_info.vouchers.forEach {
                    try {
                        objects.add(voucherToJson(it, frontBankCode))
                    } catch (e: Exception) {
                    }
                }
            }
            return objects
        }

        private fun collectCreditVoucherJsonObjects(payMethodData: PaymentMethodInfo, isSyncCheckAll: Boolean): ArrayList<JSONObject> {
            val objs = ArrayList<JSONObject>()
            if (payMethodData.pay_type_data.credit_pay_methods.isNotEmpty()){
                payMethodData.pay_type_data.credit_pay_methods.forEach {
                    // isSyncCheckAll时收集全部分期的券，否则只收集选中分期的券
                    if (isSyncCheckAll || (!isSyncCheckAll && it.choose)) {
                        it.voucher_info.vouchers.forEach { voucher ->
                            try {
                                // The installment value goes in the front_bank_code slot, so
                                // credit vouchers say which installment they belong to.
                                objs.add(voucherToJson(voucher, it.installment))
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            } else {
                // With no installment list, the top-level credit vouchers are tagged with
                // installment "1".
                payMethodData.pay_type_data.voucher_info.vouchers.forEach {
                    try {
                        objs.add(voucherToJson(it, "1"))
                    } catch (e: Exception) {
                    }
                }
            }
            return objs
        }

        fun voucherToJson(
                voucherData: VoucherInfo.Voucher,
                frontBankCode: String?
        ): JSONObject {
            val o = JSONObject()
            try {
                o.put("id", voucherData.voucher_no)
                // Type 0 marks "discount_voucher"; any other voucher type, including null, maps to
                // 1.
                o.put("type", if (voucherData.voucher_type == "discount_voucher") 0 else 1)
                o.put("reduce", voucherData.reduce_amount)
                o.put("label", voucherData.label)
                o.put("front_bank_code", frontBankCode)
            } catch (e: Exception) {
            }
            return o
        }

        fun isCombinePay(): Boolean {
            // Combined pay counts only when the home banner action is "combine_pay" and its banner
            // text is non-empty.
            val onlyOneSubMethodTips = CJPayCounterConfig.getPayTypeDetail()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "combine_pay"
            val onlyOneSubMethodTipsContent = if(onlyOneSubMethodTips) {
                CJPayCounterConfig.getPayTypeDetail()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                null
            }
            return onlyOneSubMethodTips && !TextUtils.isEmpty(onlyOneSubMethodTipsContent)
        }

        fun getBindCardBannerText(): String? {
            // Returns the banner text only for the "bindcard" action; any other action gives an
            // empty string.
            return if(CJPayCounterConfig.getPayTypeDetail()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "bindcard"){
                CJPayCounterConfig.getPayTypeDetail()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                ""
            }
        }

        fun getSubPayTypeListText(): String? {
            // Same pattern as the bind-card text, but for the "sub_pay_type_list" action.
            return if(CJPayCounterConfig.getPayTypeDetail()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.btn_action == "sub_pay_type_list"){
                CJPayCounterConfig.getPayTypeDetail()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner?.banner_text
            } else {
                ""
            }
        }

        fun getBytepayVoucherMsg(): String {
            var voucherMsg = ""
            val payTypeDetailResponse = CJPayCounterConfig.getPayTypeDetail()
            val sumInfo = payTypeDetailResponse?.paytype_info?.sub_pay_type_sum_info
            if (sumInfo != null && !sumInfo.sub_pay_type_info_list.isEmpty()) {
                // 取第一个子支付方式对应的券文案，用逗号拼接
                try {
                    // The first sub-method's index, as a string, is the key into
                    // bytepay_voucher_msg_map. The value found there is parsed as a JSON array of
                    // strings.
                    val voucherMsgs = sumInfo.bytepay_voucher_msg_map.get(sumInfo.sub_pay_type_info_list.get(0).index.toString())
                    val jsonArray = JSONArray(voucherMsgs)
                    // Joins the entries with commas and no spaces, e.g. ["A","B"] gives "A,B".
                    for (i in 0 until jsonArray.length()) {
                        val string = jsonArray.getString(i)
                        if(i == 0){
                            voucherMsg += "${string}"
                        } else {
                            voucherMsg += ",${string}"
                        }
                    }
                }catch (e: Exception){}
            }

            return voucherMsg
        }
    }
}
