/*
 * Names two platform kinds, LYNX and WEB, and carries a static changeQuickRedirect field.
 */
package com.bytedance.sdk.xbridge.cn

import com.bytedance.hotfix.base.ChangeQuickRedirect

public enum class PlatformType {
    LYNX, WEB;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
