package com.bytedance.sdk.xbridge.cn.runtime.depend

import android.content.Context

/**
 * What x.showModal asks the host to show; the host calls back the button the user took, or
 * onCancel when the mask dismissed it.
 */
data class DialogBuilder(
    val context: Context,
    val title: String? = null,
    val message: String? = null,
    val positiveText: String? = null,
    val negativeText: String? = null,
    val cancelable: Boolean = true,
    val showNegative: Boolean = true,
    val onPositive: () -> Unit = {},
    val onNegative: () -> Unit = {},
    val onCancel: () -> Unit = {}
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
