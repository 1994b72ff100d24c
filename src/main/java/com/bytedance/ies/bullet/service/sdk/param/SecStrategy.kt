/*
 * Two strategies keyed by the texts "0" and "1", which value holds.
 */
package com.bytedance.ies.bullet.service.sdk.param

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class SecStrategy(val value: String) {
    NORMAL("0"), SANDBOX("1");

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
