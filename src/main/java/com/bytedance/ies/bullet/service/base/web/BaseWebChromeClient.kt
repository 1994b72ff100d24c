package com.bytedance.ies.bullet.service.base.web

import android.webkit.WebChromeClient

/**
 * The base of the web kit's chrome clients.
 */
open class BaseWebChromeClient : WebChromeClient()
