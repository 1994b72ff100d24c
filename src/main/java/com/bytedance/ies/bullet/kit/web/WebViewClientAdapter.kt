package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.service.base.web.BaseWebViewClient

/**
 * A web kit factory's page client.
 */
open class WebViewClientAdapter : BaseWebViewClient()
