/*
 * Sets up account and token handling in one call: it configures the account library, adds a
 * Retrofit token interceptor and then initializes the token manager.
 */
package com.quatetix.business_base.account

import android.content.Context
import com.quatetix.business_base.account.depends.TTAccountConfigImpl
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.android.account.TTAccountInit
import com.ss.android.account.token.TTTokenInterceptor
import com.ss.android.token.TTTokenConfig
import com.ss.android.token.TTTokenManager

class Initer(val context: Context) {
    fun init(isInHouse: Boolean, passHost: String, needTokenDomains: List<String>) {
        TTAccountInit.init(TTAccountConfigImpl(context, isInHouse, passHost))
        RetrofitUtils.addInterceptor(TTTokenInterceptor())
        // needTokenDomains becomes the token config's host list, and token signing is switched on.
        val config = TTTokenConfig().addHostList(needTokenDomains).setTokenSign(true)
        TTTokenManager.initialize(context, config)
    }
}
