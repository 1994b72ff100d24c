/*
 * Declares the enums SettingCacheManager dispatches on: Operation picks writing or deleting a
 * batch, and CacheType picks which of four stores a call reaches.
 */
package com.bytedance.android.live.core.setting.v2.cache

import com.bytedance.hotfix.base.ChangeQuickRedirect

interface ICacheManger {
    /**
     * 操作方式
     * PLUS：写入给定的Key-Value对
     * MINUS：删除给定的Key
     */
    enum class Operation {
        PLUS,
        /**
         * In the in-memory stores MINUS reads only the keys of the given map.
         */
        MINUS;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 缓存类型
     * LOCAL_CACHE 保存在本地存储中，其余三种各自保存在内存Map里
     */
    enum class CacheType {
        LOCAL_CACHE,
        STICKY,
        TRANSIENT,
        OBJECT;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
