/*
 * Contract for one titled section of debug dialog rows.
 */
package com.bytedance.android.annie.debug.provider

import com.bytedance.android.annie.debug.ui.DialogItem

/**
 * AnnieDebugInfo信息获取者定义基类
 */
interface InfoProvider {
    val title: String
    val items: List<DialogItem>
}
