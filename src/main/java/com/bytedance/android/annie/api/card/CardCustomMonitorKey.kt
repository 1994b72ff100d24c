/*
 * Enumerates keys for custom card monitor values; inserting a constant mid-list shifts the ordinal
 * of every constant after it.
 */
package com.bytedance.android.annie.api.card

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class CardCustomMonitorKey {
    IsPrerender, //是否预创建
    IsContainerPreload, //是否容器预加载
    IsUserOpen, //是否用户点击打开
    RealOpenTime, //页面实际打开时间
    HasReload, //是否触发了reload
    HintSecLink,
    UserOpenTime, //用户点击时间
    LoadScene, //加载场景
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
