/*
 * View client base that only stores a WebHandler, nullable and replaceable, through an overridable
 * setter.
 */
package com.bytedance.ies.bullet.kit.web.client

import com.bytedance.ies.bullet.service.base.web.BaseWebViewClient
import com.bytedance.ies.bullet.service.base.web.WebHandler

open class WebViewClientWithHandler : BaseWebViewClient() {

    private var handler: WebHandler? = null

    open fun setHandler(handler: WebHandler?) {
        this.handler = handler
    }
}
