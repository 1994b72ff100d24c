package com.bytedance.ies.bullet.service.base.web

import android.webkit.WebViewClient

/**
 * The base of the web kit's page clients.
 */
open class BaseWebViewClient : WebViewClient()
