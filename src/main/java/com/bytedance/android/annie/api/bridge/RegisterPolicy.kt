/*
 * Plain enum with three constants and no per-constant behavior; its only other member is the
 * nullable changeQuickRedirect field.
 */
package com.bytedance.android.annie.api.bridge

import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * annie
 * 定义bridge注册策略
 */
enum class RegisterPolicy {
    DEFAULT,
    CACHEABLE,
    SPECIFIED;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
