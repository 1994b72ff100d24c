package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.content.Context

/**
 * What x.showModal asks the host to show.
 */
data class DialogBuilder(
    val context: Context,
    val title: String? = null,
    val message: String? = null,
    val positiveText: String? = null,
    val negativeText: String? = null,
    val cancelable: Boolean = true
)

/**
 * What x.showActionSheet asks the host to show.
 */
data class ActionSheetBuilder(
    val context: Context,
    val title: String? = null,
    val subtitle: String? = null,
    val actions: List<String> = emptyList()
)

/**
 * The page's title bar style for setPageNaviStyle.
 */
data class PageTitleBar(
    val title: String? = null,
    val titleColor: String? = null,
    val backgroundColor: String? = null
)
