/*
 * Single-method contract that builds a RequestBuilder from an Android Context and the caller's
 * ContextHolder.
 */
package com.bytedance.lynx.hybrid.webkit.config

import android.content.Context
import com.bytedance.lynx.hybrid.param.ContextHolder
import com.bytedance.lynx.hybrid.webkit.RequestBuilder

interface WebViewFactory {
    fun createWebView(context: Context, param: ContextHolder): RequestBuilder
}
