/*
 * Decides whether a page should fall back to H5 by reading the cjpay_degrade settings entry, a
 * JSON array of per-merchant records. resolveDegradeResult wraps that array as degrade_infos,
 * parses it into CJPayDegradeBean and stores it in lastDegradeConfig. It then scans the records
 * for one matching the given merchant id, using the rules for the requested key. The public
 * getters expose the five key strings that callers pass back as degradeType.
 */
package com.android.ttcjpaysdk.base.settings.degrade

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.bean.CJPayDegradeBean
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean
import org.json.JSONArray
import org.json.JSONObject

object DegradeManager {

    private val payUseH5Key = "is_pay_use_h5"

    private val bdpayUseH5Key = "is_bdpay_use_h5"

    private val balanceWithdrawUseH5Key = "is_balance_withdraw_use_h5"

    private val cardListUseH5Key = "is_card_list_use_h5"

    private val balanceRechargeUseH5Key = "is_balance_recharge_use_h5"

    /**
     * Set on every call that gets past JSON parsing, even to null when the parser returns null.
     */
    private var lastDegradeConfig: CJPayDegradeBean? = null

    fun getPayUseH5Key() = payUseH5Key

    fun getBdpayUseH5Key() = bdpayUseH5Key

    fun getBalanceWithdrawUseH5Key() = balanceWithdrawUseH5Key

    fun getCardListUseH5Key() = cardListUseH5Key

    fun getBalanceRechargeUseH5Key() = balanceRechargeUseH5Key

    // 业务使用该方法获取配置下发的结果，需要传入当前的merchantId，appId以及该业务对应的key，然后返回是否需要使用h5
    fun resolveDegradeResult(merchantId: String?, appId: String?, degradeType: String?): DegradeResultBean {
        // Returned unchanged when settings are missing or unparsable, or when no record matches,
        // so its fields keep DegradeResultBean's own defaults.
        val degradeResultBean = DegradeResultBean()

        val settings = CJPaySettingsManager.getInstance().getSettingsValue("cjpay_degrade")
        if (settings != null) {
            try {
                // JSONArray throws on text that is not an array, and the catch below then returns
                // the untouched result.
                val array = JSONArray(settings)
                val degradeSettings = JSONObject()
                // Wrapping the array under degrade_infos lets the parser map it onto
                // CJPayDegradeBean's iterable field of that name.
                degradeSettings.put("degrade_infos", array)
                val degradeBean = CJPayJsonParser.fromJson(degradeSettings, CJPayDegradeBean::class.java)
                lastDegradeConfig = degradeBean
                if (degradeBean != null) {
                    // The five keys are distinct, so at most one of these blocks runs. Kotlin ==
                    // on nullable strings means a null merchantId matches a record whose id is
                    // also null. For the pay key the match is on cjpay_merchant_id, and the first
                    // match wins even if its is_pay_use_h5 flag is false.
                    if (degradeType == payUseH5Key) {
                        for (merchantMapping in degradeBean.degrade_infos) {
                            if (merchantId == merchantMapping.cjpay_merchant_id) {
                                degradeResultBean.merchantId = merchantMapping.cjpay_merchant_id
                                degradeResultBean.appId = merchantMapping.cjpay_app_id
                                degradeResultBean.isNeedDegrade = merchantMapping.is_pay_use_h5
                                break
                            }
                        }
                    }

                    // 卡列表页
                    if (degradeType == cardListUseH5Key) {
                        // The card list matches on bdpay_merchant_id, but echoes back the caller's
                        // own merchantId and appId rather than the record's ids.
                        for (merchantMapping in degradeBean.degrade_infos) {
                            if (merchantId == merchantMapping.bdpay_merchant_id) {
                                degradeResultBean.merchantId = merchantId
                                degradeResultBean.appId = appId
                                degradeResultBean.isNeedDegrade = merchantMapping.is_card_list_use_h5
                                break
                            }
                        }
                    }

                    // 零钱提现页
                    if (degradeType == balanceWithdrawUseH5Key) {
                        for (merchantMapping in degradeBean.degrade_infos) {
                            // The flag must also be true. A record [id=m, flag=false] is skipped
                            // and a later [id=m, flag=true] is chosen, returning that record's
                            // cjpay ids. If none qualifies, isNeedDegrade keeps its default.
                            if (merchantId == merchantMapping.bdpay_merchant_id && merchantMapping.is_balance_withdraw_use_h5) {
                                degradeResultBean.merchantId = merchantMapping.cjpay_merchant_id
                                degradeResultBean.appId = merchantMapping.cjpay_app_id
                                degradeResultBean.isNeedDegrade = merchantMapping.is_balance_withdraw_use_h5
                                break
                            }
                        }
                    }

                    // 零钱充值页
                    if (degradeType == balanceRechargeUseH5Key) {
                        for (merchantMapping in degradeBean.degrade_infos) {
                            // Same rule as withdraw, using is_balance_recharge_use_h5.
                            if (merchantId == merchantMapping.bdpay_merchant_id && merchantMapping.is_balance_recharge_use_h5) {
                                degradeResultBean.merchantId = merchantMapping.cjpay_merchant_id
                                degradeResultBean.appId = merchantMapping.cjpay_app_id
                                degradeResultBean.isNeedDegrade = merchantMapping.is_balance_recharge_use_h5
                                break
                            }
                        }
                    }

                    if (degradeType == bdpayUseH5Key) {
                        for (merchantMapping in degradeBean.degrade_infos) {
                            // Matches bdpay_merchant_id and returns the bdpay ids together with
                            // is_bdpay_use_h5.
                            if (merchantId == merchantMapping.bdpay_merchant_id) {
                                degradeResultBean.merchantId = merchantMapping.bdpay_merchant_id
                                degradeResultBean.appId = merchantMapping.bdpay_app_id
                                degradeResultBean.isNeedDegrade = merchantMapping.is_bdpay_use_h5
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any field already assigned before the exception stays in the returned bean.
                e.printStackTrace()
            }
        }
        return degradeResultBean
    }
}
