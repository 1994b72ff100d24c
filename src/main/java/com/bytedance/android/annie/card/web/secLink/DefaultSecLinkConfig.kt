package com.bytedance.android.annie.card.web.secLink

import com.bytedance.android.annie.runtime.AnnieRuntime

class DefaultSecLinkConfig : SecLinkConfig() {

    override val aid: String
        get() = AnnieRuntime.getGlobalConfig().hostConfig.aid.toString()

    override val lang: String
        get() = "cn"

    override val secLinkHost: String
        get() = "https://safe-redirect.example"

    companion object

}
