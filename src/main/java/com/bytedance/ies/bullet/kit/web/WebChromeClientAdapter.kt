package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.service.base.web.BaseWebChromeClient

/**
 * A web kit factory's chrome client.
 */
open class WebChromeClientAdapter : BaseWebChromeClient()
