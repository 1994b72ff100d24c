/*
 * Query for the "verify_identity" endpoint with scene 14 and a six-second timeout. Its constructor
 * values are held as properties, but the built string comes only from a service setting.
 */
package com.bytedance.bdturing.verify.query

import com.bytedance.bdturing.setting.SettingsCenter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class VerifyIdentityQuery(
    val scene: String, // 风控场景
    val flow: String, // 风控子场景代码
    val source: String, // 风控子场景代码描述
    val detail: String, // 风控详细参数
    val ticket: String, // 验证成功后的ticket
    val reportEnabled: Boolean // 是否上报扩展日志
) : BaseQuery() {

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    override fun StringBuilder.appendParams() {
        if (PatchProxy.proxy(arrayOf<Any>(this), this@VerifyIdentityQuery, redirect, false, 18761).isSupported) {
            return@appendParams
        }
        // the whole query is replaced by the configured report url
        clear()
        append(SettingsCenter.getServiceSetting(endpoint, "report_url"))
    }

    override val sceneType: Int
        get() = 14
    override val endpoint: String
        get() = "verify_identity"
    override val timeout: Int
        get() = 6 * 1000

}
