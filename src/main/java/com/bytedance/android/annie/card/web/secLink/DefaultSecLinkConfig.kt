/*
 * Supplies the SecLink settings: the runtime app id as a string (empty when absent), a fixed
 * language and a fixed redirect host.
 */
package com.bytedance.android.annie.card.web.secLink

import com.bytedance.android.annie.runtime.AnnieRuntime

class DefaultSecLinkConfig : SecLinkConfig() {

    override fun getAid(): String = AnnieRuntime.getGlobalConfig().appInfo?.appId?.toString() ?: ""

    override fun getLang(): String = "cn"

    override fun getSecLinkHost(): String = "https://safe-redirect.example"

    companion object

}
