/*
 * Builds the request maps, HTTP headers, biz-content beans, tracking-event JSON and dialog click
 * handlers that the integrated cashier sends or uses. Almost every value is read from the shared
 * static state in CJPayCounterConfig (hostInfo, counterResponse, cashierResponse, the selected
 * method) rather than from arguments, so results depend on that state being filled before the
 * calls. Network requests flow through buildRequestParams into buildRequestParamsDetailed, which
 * attaches risk_info from buildRiskParams, while the trade-create and card-sign beans take risk
 * info from buildRiskParamsFromHost, which adds merchant and app ids via buildHostInfo. Tracking
 * data flows from getDefaultJsonParams or buildJsonParamsWithContext through buildJsonParams or
 * buildJsonParamsWithSource into buildBaseJsonParams, and buildCashierJsonParams adds the
 * display-related fields on top.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.activity.CJPayParamsUtils
import com.android.ttcjpaysdk.base.activity.ScreenUtils
import com.android.ttcjpaysdk.base.event.EventBus
import com.android.ttcjpaysdk.base.framework.params.JsonParams
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.ui.dialog2.CJPayDialogHelper
import com.android.ttcjpaysdk.integrated.counter.CounterConfig
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.config.CJPayCounterConfig
import com.android.ttcjpaysdk.integrated.counter.data.BankCardSignRequest
import com.android.ttcjpaysdk.integrated.counter.data.CardItem
import com.android.ttcjpaysdk.integrated.counter.data.CashierResponse
import com.android.ttcjpaysdk.integrated.counter.data.CombinePayInfo
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponse
import com.android.ttcjpaysdk.integrated.counter.data.CreditItem
import com.android.ttcjpaysdk.integrated.counter.data.IdentityRiskInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentRequest
import com.android.ttcjpaysdk.integrated.counter.data.PromotionProcess
import com.android.ttcjpaysdk.integrated.counter.data.TradeCreateParams
import java.net.URLEncoder
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** 收银台参数构建工具类 */
class CashierParams {

    companion object {

        /** 构建风控参数 */
        fun buildRiskParams(): IdentityRiskInfo {
            // Risk params are taken unchanged from the configured hostInfo, with identity_token
            // set to an empty string.
            val riskInfo = IdentityRiskInfo()
            val riskStr = IdentityRiskInfo.RiskStr()
            riskInfo.identity_token = ""
            // When hostInfo is null the map is null, so risk_str carries no risk params at all.
            riskStr.riskInfoParamsMap = CJPayCounterConfig.hostInfo?.riskInfoParams
            riskInfo.risk_str = riskStr
            return riskInfo
        }

        /** 构建风控参数，风控参数取自 buildHostInfo() */
        fun buildRiskParamsFromHost(): IdentityRiskInfo {
            val riskInfo = IdentityRiskInfo()
            val riskStr = IdentityRiskInfo.RiskStr()
            riskInfo.identity_token = ""
            // Unlike buildRiskParams, the map here also holds merchant_id and app_id from
            // counterResponse when buildHostInfo finds them; otherwise it comes from a freshly
            // built CJPayHostInfo on which this code sets nothing.
            val hostInfo = buildHostInfo()
            riskStr.riskInfoParamsMap = hostInfo.riskInfoParams
            riskInfo.risk_str = riskStr
            return riskInfo
        }

        /**
         * Returns a new CJPayHostInfo seeded from counterResponse's merchant info and the
         * configured host risk params; the configured hostInfo itself is not modified.
         */
        fun buildHostInfo(): CJPayHostInfo {
            val hostInfo = CJPayHostInfo()
            val resp = CJPayCounterConfig.counterResponse
            val merchantId = resp?.data?.pay_params?.channel_data?.merchant_info?.merchant_id
            val appId = resp?.data?.pay_params?.channel_data?.merchant_info?.app_id
            // Requires a non-empty merchant id, a non-empty app id and non-null host risk params;
            // if any is missing, the returned object has none of the fields below set.
            if (!merchantId.isNullOrEmpty() && !appId.isNullOrEmpty() && CJPayCounterConfig.hostInfo?.getRiskInfoParams() != null) {
                hostInfo.merchantId = merchantId
                hostInfo.appId = appId
                hostInfo.setUnionPayBindEnable(if (CJPayCounterConfig.unionPayBindEnable) 1 else 0)
                // The entries go into a new LinkedHashMap, so host keys keep their order and
                // merchant_id/app_id replace same-named entries; e.g. host {a=1, app_id=x} with
                // app id "y" and merchant "m" gives {a=1, app_id=y, merchant_id=m}.
                val hashMap = LinkedHashMap<String, String>()
                hashMap.putAll(CJPayCounterConfig.hostInfo?.riskInfoParams ?: LinkedHashMap())
                hashMap.put("merchant_id", merchantId)
                hashMap.put("app_id", appId)
                hostInfo.setRiskInfoParams(hashMap)
            }
            return hostInfo
        }

        fun buildH5Url(needTpLogId: Boolean, path: String): String {
            var baseUrl = CJPayParamsUtils.getServerUrl() + path
            if (!TextUtils.isEmpty(CJPaySettingsManager.getInstance().getHostDomain())) {
                baseUrl = "https://${CJPaySettingsManager.getInstance().getHostDomain()}$path"
            }
            return if (needTpLogId) "$baseUrl?tp_log_id=${buildLogId()}" else baseUrl
        }

        /**
         * Joins merchant_id, timestamp, trade_no and out_order_no from the host request params
         * with underscores, keeping empty slots; e.g. merchant "m1", no timestamp, trade "t9", out
         * order "o2" give "m1__t9_o2". Returns "" when hostInfo or its request params are null.
         */
        private fun buildLogId(): String {
            val params = CJPayCounterConfig.hostInfo?.getRequestParams() ?: return ""
            var logId = ""
            logId +=
                    if (!TextUtils.isEmpty(params["merchant_id"]))
                            "${params["merchant_id"]}_"
                    else "_"
            logId +=
                    if (!TextUtils.isEmpty(params["timestamp"]))
                            "${params["timestamp"]}_"
                    else "_"
            logId +=
                    if (!TextUtils.isEmpty(params["trade_no"]))
                            "${params["trade_no"]}_"
                    else "_"
            logId +=
                    if (!TextUtils.isEmpty(params["out_order_no"]))
                            "${params["out_order_no"]}"
                    else ""
            return logId
        }

        /**
         * Delegates with skipAppId false, so app_id is included whenever it or the cashier
         * response's app id is available.
         */
        fun buildRequestParams(
            method: String?,
            bizContentStr: String?,
            appId: String?,
            merchantId: String? = null
        ): Map<String, String?> {
            return buildRequestParamsDetailed(
                method,
                bizContentStr,
                appId,
                skipAppId = false,
                merchantId
            )
        }

        fun buildRequestParamsDetailed(
            method: String?,
            bizContentStr: String?,
            appId: String?,
            skipAppId: Boolean,
            merchantId: String?
        ): Map<String, String?> {
            // LinkedHashMap keeps the insertion order of keys, so the request fields come out in
            // the order they are added below.
            val requestParams = LinkedHashMap<String, String?>()
            requestParams["method"] = method
            requestParams["format"] = "JSON"
            // 请求使用的字符集编码
            requestParams["charset"] = "utf-8"
            requestParams["version"] = "2.0.0"

            // skipAppId 为 true 时不传 app_id
            if (skipAppId.not()) {

                // An explicit appId wins; otherwise the cashier response's merchant app id is
                // used; if neither exists, no app_id key is added.
                if (!appId.isNullOrEmpty()) {
                    requestParams["app_id"] = appId
                }
                else if (CJPayCounterConfig.cashierResponse?.data?.merchant_info != null && !CJPayCounterConfig.cashierResponse?.data?.merchant_info?.app_id.isNullOrEmpty()) {
                    requestParams["app_id"] = CJPayCounterConfig.cashierResponse?.data?.merchant_info?.app_id
                }
            }
            //如果有就传入mer_id
            if (!merchantId.isNullOrEmpty()) {
                requestParams["merchant_id"] = merchantId
            }
            // process goes with every non-empty method except trade_create, and is "" when
            // cashierResponse is null; a null or empty method gets no process key.
            if (!TextUtils.isEmpty(method) && method != "tp.cashier.trade_create") {
                requestParams["process"] = CJPayCounterConfig.cashierResponse?.process ?: ""
            }
            // trace_id comes from the response's fe_metrics; optString yields "" when the key is
            // absent, and the value is null when the response or its metrics are null.
            if (method == "tp.cashier.trade_confirm"){
                //trade_confirm 接口额外字段
                requestParams["trace_id"] = CJPayCounterConfig.cashierResponse?.data?.fe_metrics?.optString("trace_id")
                requestParams["channel_support_scene"] = "ALI_APP,ALI_H5,WX_APP,WX_H5"
            }
            requestParams["biz_content"] = bizContentStr
            requestParams["scene"] = ""
            // risk_str is nullable here, and calling toString on a null value in Kotlin yields the
            // text "null", which is what risk_info then holds.
            val risk_str = buildRiskParams().risk_str?.toJson()
            requestParams["risk_info"] = risk_str.toString()
            return requestParams
        }

        /**
         * devinfo is always set, Cookie is added only when TTNet is not in use, and host extra
         * headers are copied last, so they replace devinfo or Cookie if they use the same key.
         */
        fun buildHeaders(method: String?, bizContentStr: String?): Map<String, String> {
            val header = LinkedHashMap<String, String>()
            header.put("devinfo", getDeviceInfo())
            if (!CJPayHostInfo.isUsingTTNet) {
                header.put("Cookie", getCookieString())
            }
            CJPayCounterConfig.hostInfo?.extraHeaderMap?.let {
                for (entry in it.entries) {
                    header[entry.key] = entry.value
                }
            }
            return header
        }

        /**
         * Builds a device JSON (user agent, language, aid, device id, optional biometric flag) and
         * returns it URL-encoded in UTF-8; any exception falls through to the final empty-string
         * return.
         */
        fun getDeviceInfo(): String {
            try {
                val deviceInfo = JSONObject()
                deviceInfo.put("ua", ScreenUtils.getUserAgent(CJPayHostInfo.applicationContext))
                // Only the language type "cn" maps to "zh-Hans"; every other value, including
                // null, is reported as "en".
                deviceInfo.put(
                    "lang",
                    if ("cn" == CJPayHostInfo.languageTypeStr) {
                        "zh-Hans"
                    } else {
                        "en"
                    }
                )
                deviceInfo.put("aid", CJPayHostInfo.aid)
                deviceInfo.put("device_id", CJPayHostInfo.did)
                // bio_type is present only when biometrics are supported; otherwise the key is
                // absent rather than set to 0.
                if (ScreenUtils.isBiometricSupported(CJPayHostInfo.applicationContext)) {
                    deviceInfo.put("bio_type", 1)
                }
                try {
                    return URLEncoder.encode(deviceInfo.toString(), "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Produces "k1=v1;k2=v2": the running counter detects the last entry so no trailing
         * semicolon is added. A null or empty cookie map gives "".
         */
        fun getCookieString(): String {
            var cookieStr = ""
            val cookies = CJPayHostInfo.getCookieMap()
            if (cookies != null) {
                var i: Int = 0
                for ((key, value) in cookies) {
                    i++
                    cookieStr += if (i == cookies.size) {
                        "$key=$value"
                    } else {
                        "$key=$value;"
                    }
                }
            }
            return cookieStr
        }

        fun buildTradeCreateParams(
            resp: CounterResponse?,
            paymentMethodInfo: PaymentMethodInfo?
        ): TradeCreateParams? {
            // The if-expression returns null early when resp is null; otherwise it yields the
            // fresh bean filled below.
            val bizContent = if (resp == null) {
                return null
            } else {
                TradeCreateParams()
            }
            bizContent.trade_no = resp.data.pay_params.channel_data.trade_info.trade_no
            bizContent.out_trade_no = resp.data.pay_params.channel_data.trade_info.out_trade_no
            // trade_amount is converted with toInt and used for both trade_amount and pay_amount,
            // so the two always match at creation.
            bizContent.trade_amount = resp.data.pay_params.channel_data.trade_info.trade_amount.toInt()
            bizContent.pay_amount = resp.data.pay_params.channel_data.trade_info.trade_amount.toInt()
            bizContent.merchant_id = resp.data.pay_params.channel_data.merchant_info.merchant_id

            var payType = paymentMethodInfo?.paymentType
            // Combine pay overrides whatever payment type was selected, so the branches below take
            // the combinepay path.
            if (CJPayCounterConfig.isCombinePay()) {
                payType = "combinepay"
            }
            // An empty or null payment type leaves pay_type at the bean's default, and then none
            // of the type-specific branches below match.
            if (!payType.isNullOrEmpty()) {
                bizContent.pay_type = payType
            }
            bizContent.process_info = resp.data.pay_params.channel_data.process_info
            // Voucher numbers are set only when the list is non-empty; an empty list leaves the
            // field at its default.
            val voucherNoList = paymentMethodInfo?.voucher_no_list
            if (voucherNoList?.isNotEmpty() == true) {
                bizContent.voucher_no_list = voucherNoList
            }
            // balance and income need no extra item; quickpay and combinepay get a card item,
            // creditpay gets a credit item, and other types get neither.
            if (payType == "balance" || payType == "income") {
            } else if (payType == "quickpay") {
                // The card item is created even when paymentMethodInfo is null, in which case it
                // is sent with no fields set here.
                bizContent.card_item = CardItem()
                if (paymentMethodInfo != null) {
                    bizContent.card_item.bank_card_id = paymentMethodInfo.bank_card_id
                    bizContent.card_item.card_no = paymentMethodInfo.card_no
                    bizContent.card_item.certificate_num = resp.data.pay_params.channel_data.user_info.certificate_num
                    bizContent.card_item.certificate_type = resp.data.pay_params.channel_data.user_info.certificate_type
                    bizContent.card_item.true_name = resp.data.pay_params.channel_data.user_info.m_name
                }
            } else if (payType == "combinepay") {
                bizContent.card_item = CardItem()
                if (paymentMethodInfo != null) {
                    bizContent.card_item.bank_card_id = paymentMethodInfo.bank_card_id
                    bizContent.card_item.card_no = paymentMethodInfo.card_no
                    bizContent.card_item.certificate_num =
                        resp.data.pay_params.channel_data.user_info.certificate_num
                    bizContent.card_item.certificate_type =
                        resp.data.pay_params.channel_data.user_info.certificate_type
                    bizContent.card_item.true_name = resp.data.pay_params.channel_data.user_info.m_name
                }

                // Only the combinepay path sets combine_type, taken from the shared config rather
                // than from paymentMethodInfo.
                bizContent.combine_type = CJPayCounterConfig.getCombineType()
            } else if (payType == "creditpay") {
                bizContent.credit_item = CreditItem()
                // Installment and decision id come from the counter response's pay_info, not from
                // the selected payment method.
                bizContent.credit_item.credit_pay_installment =
                    resp.data.pay_params.channel_data.pay_info.credit_pay_installment
                bizContent.credit_item.decision_id = resp.data.pay_params.channel_data.pay_info.decision_id
            }
            // Uses the host-merged risk params, so merchant_id and app_id are added when the
            // counter response supplies them.
            bizContent.risk_info = buildRiskParamsFromHost()
            return bizContent
        }

        fun buildBankCardSignRequest(
            resp: CounterResponse?,
            paymentMethodInfo: PaymentMethodInfo?
        ): BankCardSignRequest? {
            // Without a counter response there is no process_info to send, so no request is built.
            if (resp == null) {
                return null
            }
            val bizContent = BankCardSignRequest()
            bizContent.process_info = resp.data.pay_params.channel_data.process_info
            // A null paymentMethodInfo leaves bank_card_id null instead of failing.
            bizContent.bank_card_id = paymentMethodInfo?.bank_card_id
            bizContent.risk_info = buildRiskParamsFromHost()
            return bizContent
        }

        /**
         * Creates a listener for dialog buttons: it runs the caller's listener first, dismisses
         * the dialog when CJPayDialogHelper says the step allows it, then acts on nextStep. Most
         * actions only run when the activity is a CJPayCounterActivity.
         */
        fun createCounterClickListener(
            nextStep: Int,
            dialog: Dialog?,
            activity: Activity?,
            jsonString: String?,
            jsonString1: String?,
            jsonString2: String?,
            listener: View.OnClickListener?
        ): View.OnClickListener? {
            // A missing or finishing activity gets no listener at all, so callers must handle a
            // null return.
            if (activity == null || activity.isFinishing) {
                return null
            }
            return object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onClick(v)
                    if (CJPayDialogHelper.shouldDismiss(nextStep)) {
                        dialog?.dismiss()
                    }
                    when (nextStep) {
                        1 -> {
                            // Step 1 records result code 104 before starting card binding.
                            CJPayCallBackCenter.getInstance().setResultCode(104)
                            if (activity is CJPayCounterActivity) {
                                activity.startBindCard()
                            }
                        }
                        2 -> {
                            if (activity is CJPayCounterActivity) {
                                activity.startRecharge()
                            }
                        }
                        3 -> {
                            // Step 3 records result code 113 before switching the payment method;
                            // step 8 switches without setting any code.
                            CJPayCallBackCenter.getInstance().setResultCode(113)
                            if (activity is CJPayCounterActivity) {
                                activity.switchPayMethod()
                            }
                        }
                        // Steps 4 and 7 do nothing beyond the caller's listener and the optional
                        // dismiss.
                        4, 7 -> {
                        }
                        5 -> { //返回上一步
                            activity.onBackPressed()
                        }
                        6 -> {
                            //跳转设置密码 h5 页
                            val url = "${CJPayParamsUtils.getServerUrl()}/usercenter/setpass/guide" + "?merchant_id=${CJPayCounterConfig.hostInfo?.merchantId}&app_id=${CJPayCounterConfig.hostInfo?.appId}"
                            // Step 6 opens the set-password H5 page through the H5 service with a
                            // copy of the host info; if the service is not registered, nothing
                            // happens.
                            val h5service =
                                CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java) as ICJPayH5Service?
                            h5service?.startH5(H5ParamBuilder().setContext(CJPayCounterConfig.hostInfo?.getContext()).setUrl(url).setHostInfo(CJPayHostInfo.copy(CJPayCounterConfig.hostInfo)))
                        }
                        8 -> {
                            if (activity is CJPayCounterActivity) {
                                activity.switchPayMethod()
                            }
                        }
                        9 -> {
                            if (activity is CJPayCounterActivity) {
                                activity.refresh()
                            }
                        }
                        10 -> {
                            if (activity is CJPayCounterActivity) {
                                // Step 10 opens the URL passed in jsonString, or "" when it is
                                // null; jsonString1 and jsonString2 are not read anywhere in this
                                // listener.
                                CJPayDialogHelper.openUrlWithParams(activity as Context, jsonString
                                    ?: "", CJPayCounterConfig.hostInfo)
                            }
                        }
                        11 -> {
                            // Step 11 posts a flag on the event bus from the main thread; any
                            // exception while building or posting is swallowed.
                            val bundle = JSONObject()
                            try {
                                bundle.put("nonblock_anti_laundering_canceled", "1")
                                EventBus.postOnMainThread(JsonParams(bundle))
                            } catch (e: Exception) {

                            }
                        }
                        13 -> {
                            CJPayDialogHelper.openLinkChat(activity, CJPayCounterConfig.hostInfo)
                        }
                        else -> {
                            // Any step not listed above, including 0 and 12, records result code
                            // 104 and goes back.
                            CJPayCallBackCenter.getInstance().setResultCode(104)
                            activity.onBackPressed()
                        }
                    }
                }
            }
        }

        /**
         * Caller params are copied over the default tracking bundle, so a caller key replaces a
         * common key of the same name; the merged bundle is returned after the event is sent.
         */
        fun sendEventWithParams(name: String?, params: JSONObject?): JSONObject {
            val bundle = getDefaultJsonParams()
            if (null != params) {
                val keys = params.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    bundle.put(key, params[key])
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(name, arrayOf(bundle))
            return bundle
        }

        /**
         * Same merge as sendEventWithParams, but the base bundle also carries cashier fields such
         * as cashier_type, which need a context for orientation type 3.
         */
        fun sendEventWithContext(
            context: Context?,
            name: String?,
            params: JSONObject?
        ): JSONObject {
            val bundle = buildJsonParamsWithContext(context)
            if (null != params) {
                val keys = params.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    bundle.put(key, params[key])
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(name, arrayOf(bundle))
            return bundle
        }

        /**
         * Without a pay result this returns an empty map. With callBackInfo, its entries are
         * copied and the method is added when non-empty. Without callBackInfo, the map holds only
         * the method, or null is returned when the method is empty.
         */
        fun getCallBackInfo(paymentMethod: String?): Map<String, String>? {
            val callback = LinkedHashMap<String, String>()
            if (CJPayCallBackCenter.getInstance().payResult != null) {
                val finalPaymentMethod = paymentMethod ?: ""
                if (CJPayCallBackCenter.getInstance().payResult?.callBackInfo != null) {
                    val sourceInfo =
                            CJPayCallBackCenter.getInstance().payResult!!.callBackInfo
                    // Entries are copied into a new map, so adding the payment method does not
                    // change the pay result's own map.
                    callback.putAll(sourceInfo)
                    if (!TextUtils.isEmpty(finalPaymentMethod)) {
                        callback.put("tt_cj_pay_payment_method", finalPaymentMethod)
                    }
                } else {
                    if (!TextUtils.isEmpty(finalPaymentMethod)) {
                        callback.put("tt_cj_pay_payment_method", finalPaymentMethod)
                    } else {
                        return null
                    }
                }
            }
            return callback
        }

        fun getDefaultJsonParams(): JSONObject {
            // The cashier response's source is the caijing_source value; without a response it is
            // "" and the key is then omitted.
            val type = CJPayCounterConfig.cashierResponse?.source ?: ""
            return buildJsonParams(type)
        }

        /* 底层公共参数 */
        fun buildJsonParams(source: String?): JSONObject {
            // Host app and merchant ids are used unless either is empty and the cashier response
            // has merchant info; then both come from the response, so the two ids are never mixed
            // between sources.
            return if ((TextUtils.isEmpty(CJPayCounterConfig.hostInfo?.appId) || TextUtils.isEmpty(
                    CJPayCounterConfig.hostInfo?.merchantId
                )) && CJPayCounterConfig.cashierResponse?.data?.merchant_info != null
            ) {
                buildBaseJsonParams(
                    source,
                    CJPayCounterConfig.cashierResponse?.data?.merchant_info?.app_id,
                    CJPayCounterConfig.cashierResponse?.data?.merchant_info?.merchant_id
                )
            } else {
                buildBaseJsonParams(
                    source,
                    CJPayCounterConfig.hostInfo?.appId,
                    CJPayCounterConfig.hostInfo?.merchantId
                )
            }
        }

        /* 底层公共参数,用context的确定横竖屏 */
        fun buildJsonParamsWithSource(context: Context?, source: String?): JSONObject {
            // Same id choice as buildJsonParams, but it builds the fuller cashier bundle, which
            // uses the context for orientation.
            return if ((TextUtils.isEmpty(CJPayCounterConfig.hostInfo?.appId) || TextUtils.isEmpty(
                    CJPayCounterConfig.hostInfo?.merchantId
                )) && CJPayCounterConfig.cashierResponse?.data?.merchant_info != null
            ) {
                buildCashierJsonParams(
                    context,
                    source,
                    CJPayCounterConfig.cashierResponse?.data?.merchant_info?.app_id,
                    CJPayCounterConfig.cashierResponse?.data?.merchant_info?.merchant_id
                )
            } else {
                buildCashierJsonParams(
                    context,
                    source,
                    CJPayCounterConfig.hostInfo?.appId,
                    CJPayCounterConfig.hostInfo?.merchantId
                )
            }
        }

        fun buildJsonParamsWithContext(context: Context?): JSONObject {
            // The cashier response's source is used, "" when there is no response.
            val source = CJPayCounterConfig.cashierResponse?.source ?: ""
            return buildJsonParamsWithSource(context, source)
        }


        /* 底层埋点公参 */
        fun buildBaseJsonParams(
                source: String?,
                appId: String?,
                merchantId: String?
        ): JSONObject {
            // Builds the common tracking bundle: fixed SDK fields, then fields from
            // cashierResponse, then password-check fields from counterResponse, then fields from
            // the shared config. Later puts replace earlier keys of the same name.
            val bundle = JSONObject()
            // 从api传入的商家信息
            bundle.put("app_id", appId)
            bundle.put("merchant_id", merchantId)
            bundle.put("aid", CJPayHostInfo.aid)

            // No separator is added, so release "13" gives "Android13".
            bundle.put("os_name", "Android" + Build.VERSION.RELEASE)
            bundle.put("app_platform", "native")

            bundle.put("cjpay_sdk_version", ScreenUtils.getSdkVersion())

            // 特殊标识
            bundle.put("params_for_special", "tppp")

            bundle.put("is_chaselight", 1)

            bundle.put("is_bankfold", 0)

            // caijing_source is left out, not set empty, when the source is null or empty.
            if (!source.isNullOrEmpty()) {
                bundle.put("caijing_source", source)
            }
            // cashier_source falls back to 0 when hostInfo is null.
            bundle.put("cashier_source", CJPayCounterConfig.hostInfo?.fromFastPayType ?: 0)

            val responseBean = CJPayCounterConfig.cashierResponse
            // All trade, method-list, fold and credit fields depend on the cashier response;
            // without it none of them are added.
            if (responseBean != null) {
                bundle.put("identity_type", PaymentMethodHelper.getUserInfo(responseBean).auth_status)
                bundle.put("trade_no", responseBean.data.trade_info.trade_no)
                bundle.put("is_new_user", if (PaymentMethodHelper.getUserInfo(responseBean).is_new_user) 1 else 0)
                // Every fe_metrics entry is copied flat into the bundle and replaces any
                // same-named key set above, such as trade_no.
                for (key in responseBean.data.fe_metrics.keys()) {
                    val v = responseBean.data.fe_metrics.get(key) ?: ""
                    bundle.put(key, v)
                }
                // With a secondary method list the methods are reported as first and second lists
                // plus a combine-availability flag; otherwise a single method_list is used.
                if (CounterConfig.hasSecondaryMethodList()) {
                    bundle.put("first_method_list", PaymentMethodHelper.getMethodList(responseBean))
                    bundle.put("second_method_list", CombinePayHelper.getSecondaryMethodList())
                    bundle.put("is_comavailable", if (CombinePayHelper.isCombinePayAvailable()) 1 else 0)
                } else {
                    bundle.put("method_list", PaymentMethodHelper.getMethodList(responseBean))
                }
                val hasBankCardList = PaymentMethodHelper.getBankCardCount(responseBean)
                // is_bankcard is the string "1" or "0", while the neighbouring flags are integers.
                bundle.put("is_bankcard", if (hasBankCardList > 0) "1" else "0")
                bundle.put("is_balavailable", if (PaymentMethodHelper.isBalanceAvailable(responseBean)) 1 else 0)
                bundle.put("is_have_balance", if (PaymentMethodHelper.hasBalance(responseBean)) 1 else 0)

                val activitieInfo = responseBean.data?.trade_info?.stat_info?.scene
                bundle.put("dy_charge_scene", activitieInfo)
                //金额
                bundle.put("amount", responseBean.data.trade_info.amount)

                //折叠
                val foldNum = responseBean.getPayItemsShowNum()
                // e.g. a show count of 3 and sorted_ptcodes [a, b, c, d, e] take slice 3..4,
                // giving "[d, e]"; dropping the brackets gives fold_method "d, e". A show count of
                // 0 or fewer codes than it gives is_fold 0.
                if (foldNum > 0 && responseBean.data.sorted_ptcodes.size > foldNum) {
                    bundle.put("is_fold", 1)
                    val foldMethod =
                        responseBean.data.sorted_ptcodes.slice(foldNum..(responseBean.data.sorted_ptcodes.size - 1)).toString()
                    bundle.put("fold_method", foldMethod.substring(1, foldMethod.length - 1))
                } else {
                    bundle.put("is_fold", 0)
                    bundle.put("fold_method", "")
                }

                val method = CJPayCounterConfig.getSelectedMethod()
                if (!TextUtils.isEmpty(method)) {
                    bundle.put("method", method)
                }

                // A bank card type of "1" is reported as a debit card, and any other non-empty
                // type as a credit card; bank_name is added only in this case.
                if (!TextUtils.isEmpty(CJPayCounterConfig.getBankCardType())) {
                    bundle.put(
                        "bank_type",
                        if (TextUtils.equals("1", CJPayCounterConfig.getBankCardType())) "储蓄卡" else "信用卡"
                    )
                    bundle.put("bank_name", CJPayCounterConfig.getBankName())
                }

                //判断 bytepay 下是否有信用支付
                val bytepay =
                    responseBean.data.paytype_items.find { it.ptcode == "bytepay" }
                // is_creavailable is "" when bytepay or its sub-type list is missing. An empty
                // list falls back to the selected pay-type item's list, and the value is "1" only
                // when its credit_pay entry has status "1".
                var subPayInfos = bytepay?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                if (subPayInfos == null) {
                    bundle.put("is_creavailable", "")
                } else {

                    if (subPayInfos.size == 0) {
                        subPayInfos = CJPayCounterConfig.getCJPayPayTypeItemInfo().paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                    }
                    val crePayInfo = subPayInfos?.find { it.sub_pay_type == "credit_pay" }
                    if (crePayInfo != null) {
                        bundle.put("is_creavailable", if ("1" == crePayInfo.status) "1" else "0")
                    } else {
                        bundle.put("is_creavailable", "")
                    }
                }

                // Installment data comes from the selected pay-type item's sub-types, not from the
                // bytepay entry used just above.
                val subPayInfosStr =
                    CJPayCounterConfig.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                val crePayInfo =
                    subPayInfosStr.find { it.sub_pay_type == "credit_pay" }

                var creStageStr = ""
                var creStageListStr = ""
                if (crePayInfo != null) {
                    // e.g. installments 1, 3, 6 with 3 chosen give credit_stage_list "1,3,6" and
                    // credit_stage "3". If several are chosen, the last one wins; if none is
                    // chosen, credit_stage is "".
                    if (crePayInfo.pay_type_data.credit_pay_methods.size > 0) {
                        for ((index, creStage) in crePayInfo.pay_type_data.credit_pay_methods.withIndex()) {
                            creStageListStr += "${creStage.installment}${if (index == crePayInfo.pay_type_data.credit_pay_methods.size -1 ) "" else ","}"
                            if (creStage.choose) {
                                creStageStr = creStage.installment
                                bundle.put("credit_stage", creStageStr)
                            }
                        }
                        if (!bundle.has("credit_stage")) {
                            bundle.put("credit_stage", "")
                        }

                    } else {
                        // With no installment methods, the list is reported as "1", and the stage
                        // is "1" only when the selected method is creditpay; otherwise it is "".
                        val payMethodInfo = CJPayCounterConfig.getSelectedPaymentMethodInfo()
                        if (payMethodInfo?.paymentType == "creditpay") {
                            creStageStr = "1"
                        }
                        bundle.put("credit_stage", creStageStr)
                        creStageListStr = "1"
                    }
                } else {
                    bundle.put("credit_stage", "")
                }
                //信用支付分期列表
                bundle.put("credit_stage_list", creStageListStr)
                // tips_msg comes from the bytepay item; if several items have that code, the last
                // one wins.
                responseBean.data.paytype_items.forEach {
                    if (it.ptcode == "bytepay") {
                        bundle.put("tips_msg", it.tips_msg)
                    }
                }


            }
            //密码
            val resp = CJPayCounterConfig.counterResponse
            // check_type starts as password and becomes none for the password-management source.
            // pwd_check_way "1" yields fingerprint only when it is enabled locally for this uid,
            // and "3" yields password-free. qrcode payments get no check fields.
            if (resp != null && resp.data.pay_params.ptcode != "qrcode") {
                var checkType = "密码"
                if (source == "密码管理" || resp.data.pay_params.ptcode == "qrcode") {
                    checkType = "无"
                } else if (resp.data.pay_params.channel_data.user_info.pwd_check_way == "1") {
                    val fingerprintService =
                        CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java) as ICJPayFingerprintService?
                    if (fingerprintService != null && fingerprintService.isLocalEnableFingerprint(
                            CJPayCounterConfig.hostInfo?.getContext(),
                            resp.data.pay_params.channel_data.user_info.uid,
                            true
                        )) {
                        checkType = "指纹"
                    }
                } else if (resp.data.pay_params.channel_data.user_info.pwd_check_way == "3") {
                    checkType = "免密"
                }
                bundle.put("check_type", checkType)
                // A card that needs re-signing is reported as "100"; otherwise the raw
                // pwd_check_way is passed through.
                bundle.put(
                    "issue_check_type",
                    if (resp.data.pay_params.channel_data.need_resign_card) "100" else resp.data.pay_params.channel_data.user_info.pwd_check_way
                )
                bundle.put(
                    "real_check_type",
                    resp.data.pay_params.channel_data.user_info.real_check_type
                )
            }
            // The password-guide flags are added for any counter response, qrcode included.
            resp?.let {
                bundle.put(
                    "is_pswd_guide",
                    if (it.data.pay_params.channel_data.nopwd_guide_info.need_guide) 1 else 0
                )
                bundle.put(
                    "is_pswd_default",
                    if (it.data.pay_params.channel_data.nopwd_guide_info.is_checked) 1 else 0
                )
                bundle.put(
                    "pswd_pay_type",
                    if ("3" == it.data.pay_params.channel_data.user_info.pwd_check_way) 1 else 0
                )
            }
            // process_id is added only when the selected item's promotion process id is non-empty.
            val processId = CJPayCounterConfig.getCJPayPayTypeItemInfo().promotion_process.process_id
            if (!TextUtils.isEmpty(processId)) {
                bundle.put("process_id", processId)
            }
            bundle.put(
                "is_incomeavailable",
                if (CombinePayHelper.isIncomeAvailable()) 1 else 0
            )
            bundle.put(
                "is_comavailable_income",
                if (CombinePayHelper.isIncomeCombinePayAvailable()) 1 else 0
            )
            // outer_aid is reported only for calls from an outer app that supplied a non-empty
            // aid.
            if ((CJPayCounterConfig.isFromOuterApp) && !CJPayCounterConfig.outerAid.isNullOrEmpty()) {
                bundle.put("outer_aid", CJPayCounterConfig.outerAid)
            }
            // The manufacturer is lower-cased with the default locale.
            bundle.put("device_brand", Build.MANUFACTURER.lowercase(Locale.getDefault()))
            return bundle
        }

        // 收银台埋点参数
        fun buildCashierJsonParams(context: Context?, source: String?, appId: String?, merchantId: String?): JSONObject {
            // Starts from the common bundle, so only the fields added below differ from
            // buildBaseJsonParams.
            val bundle = buildBaseJsonParams(source, appId, merchantId)
            bundle.put("version", "CJPay-${ScreenUtils.getSdkVersion()}")
            val resp = CJPayCounterConfig.cashierResponse
            if (resp != null) {
                // Styles outside 0 to 5 get no cashier_type key.
                val showStyle = resp.data.cashdesk_show_conf.show_style
                // 0：半屏；1：全屏；2~5：弹窗
                if (showStyle == 0) {
                    bundle.put("cashier_type", "半屏")
                } else if (showStyle == 1) {
                    bundle.put("cashier_type", "全屏")
                } else if (showStyle == 2 || showStyle == 3 || showStyle == 4 || showStyle == 5) {
                    // Orientation type 0 is portrait and 1 or -1 landscape. Type 2 follows
                    // OrientationManager's requested orientation, and type 3 compares screen
                    // sides. Type 3 without a context, or a requested orientation other than the
                    // three checked, leaves cashier_type unset.
                    val orientationType = CJPayCounterConfig.hostInfo?.mScreenOrientationType
                    if (orientationType == 0) { // 竖屏
                        bundle.put("cashier_type", "弹窗竖")
                    } else if (orientationType == 1 || orientationType == -1) { // 横屏
                        bundle.put("cashier_type", "弹窗横")
                    } else if (orientationType == 2) { // 按 OrientationManager 请求的方向
                        val requestedOrientation = OrientationManager.instance.getRequestedOrientation()
                        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            bundle.put("cashier_type", "弹窗横")
                        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            bundle.put("cashier_type", "弹窗竖")
                        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            bundle.put("cashier_type", "弹窗横")
                        }
                    } else if (orientationType == 3 && context != null) { // 按屏幕宽高判断
                        // A square screen counts as portrait because the test is width <= height.
                        if (ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) { // 竖屏
                            bundle.put("cashier_type", "弹窗竖")
                        } else { // 横屏
                            bundle.put("cashier_type", "弹窗横")
                        }
                    }
                }
                // These values replace same-named keys from the base bundle, such as amount.
                bundle.put("amount", resp.data.trade_info.amount)
                bundle.put("info", "付款")
                bundle.put("type", "支付")
                bundle.put("product_info", resp.data.trade_info.trade_name)
                bundle.put("is_cut", 0)
                bundle.put("campaign_info", "")
                bundle.put("activity_info", JSONArray())

                // fe_metrics is applied again after the fixed cashier fields, so a metric key such
                // as type or info replaces the value set just above.
                for (key in resp.data.fe_metrics.keys()) {
                    val v = resp.data.fe_metrics.get(key) ?: ""
                    bundle.put(key, v)
                }

            }

            return bundle
        }

        // 是否横屏展示
        fun isLandscape(configuration: Configuration?, context: Context?): Boolean {
            // Without a context the answer is always false.
            if (context == null) {
                return false
            }
            // Type 0 is never landscape. Types 1, -1 and 3 use the actual display: the
            // configuration orientation when given (1 is portrait), else width > height. Any other
            // type, null included, is landscape only when the requested orientation is LANDSCAPE
            // or REVERSE_LANDSCAPE.
            val orientationType = CJPayCounterConfig.hostInfo?.mScreenOrientationType
            return orientationType != 0
                    && (if (orientationType != 1 && orientationType != -1 && orientationType != 3) {
                        OrientationManager.instance?.let { orientationManager ->
                            return@let (orientationManager.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                    && orientationManager.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
                                    && (orientationManager.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                    || orientationManager.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                        } == true
                    } else if (configuration == null) {
                        ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)
                    } else {
                        configuration.orientation != 1
                    })
        }

        // 是否以横屏弹窗模式展示
        fun isDialogMode(context: Context?): Boolean {
            // Only the dialog-style cashier layouts count, and a null configuration is passed, so
            // for types 1, -1 and 3 the screen dimensions decide.
            val isPay23TypeUseDialog = CounterConfig.isStandardDialogStyle() || CounterConfig.isCompactDialogStyle() || CounterConfig.hasSecondaryMethodList()
            return isPay23TypeUseDialog && isLandscape(null, context)
        }

        fun reportMissingParams(
                interfaceType: String,
                serviceName: String,
                appId: String?,
                did: String?,
                merchantId: String?
        ) {
            // Nothing is reported when all three values are present.
            if (!appId.isNullOrEmpty() && !did.isNullOrEmpty() && !merchantId.isNullOrEmpty()) {
                return
            }

            // The missing names are joined with ", "; e.g. a null appId and an empty merchantId
            // give "aid, merchantId".
            val missingParams = ArrayList<String>()
            if (appId.isNullOrEmpty()) {
                missingParams.add("aid")
            }
            if (did.isNullOrEmpty()) {
                missingParams.add("did")
            }
            if (merchantId.isNullOrEmpty()) {
                missingParams.add("merchantId")
            }

            try {
                val params = JSONObject()
                params.put("interface_type", interfaceType)
                params.put("missing_params", missingParams.joinToString())

                // Reports through the monitor callback under the caller's service name; any
                // failure is ignored.
                CJPayCallBackCenter.getInstance().onMonitor(serviceName, params)
            } catch (e: Exception) {
                // ignore
            }
        }

        /* 构建PaymentRequest */
        fun buildPaymentRequest(cashierResponse: CashierResponse?, businessScene: String?, ptcode: String?, bankCardId: String?, promotionProcess: String?, combineType: String?, crePayInstallment: String?): PaymentRequest? {
            // The request object is created before the null check and is discarded when
            // cashierResponse is null.
            val paymentRequest = PaymentRequest()
            if (cashierResponse == null) {
                return null
            }
            val combinepay_info =
                    CombinePayInfo()
            combinepay_info.bank_card_id = bankCardId
            combinepay_info.business_scene = businessScene
            combinepay_info.credit_pay_installment = crePayInstallment

            // promotionProcess is a JSON string parsed into a PromotionProcess bean before being
            // nested in the combine info.
            combinepay_info.promotion_process =
                    CJPayJsonParser.parseToJsonBean(
                            promotionProcess, PromotionProcess::class.java)


            paymentRequest.trade_no = cashierResponse.data.trade_info.trade_no
            paymentRequest.ptcode = ptcode
            // combine_type stays at its default unless a non-empty value is passed.
            if (!combineType.isNullOrEmpty()) {
                combinepay_info.combine_type = combineType
            }
            // ptcode_info is the combine info serialized back into a JSON string, not a nested
            // object.
            paymentRequest.ptcode_info = CJPayJsonParser.toJsonObject(combinepay_info).toString()
            return paymentRequest
        }
    }
}
