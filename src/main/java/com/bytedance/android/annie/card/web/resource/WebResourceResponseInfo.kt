/*
 * Carries shouldIntercept's result: source label, pipeline flag, size value and optional WebView
 * response.
 */
package com.bytedance.android.annie.card.web.resource

import android.webkit.WebResourceResponse

data class WebResourceResponseInfo(
    val resFrom: String,
    val useForest: Boolean,
    val geckoVersion: Long = 0L,
    val response: WebResourceResponse? = null,
)
