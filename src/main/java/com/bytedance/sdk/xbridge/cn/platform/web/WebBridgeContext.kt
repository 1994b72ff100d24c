/*
 * Bridge host for the WebView that reports the WEB platform and hands event dispatching to the
 * emitter given at construction. WebBridgeContainer passes itself, so events raised through this
 * host come back to that container.
 */
package com.bytedance.sdk.xbridge.cn.platform.web

import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.PlatformType
import com.bytedance.sdk.xbridge.cn.host.EventEmitter2
import com.bytedance.sdk.xbridge.cn.registry.core.BaseBridgeHost

class WebBridgeContext(containerID: String, view: WebView, private val jsEventDelegate: EventEmitter2, namespace: String):
    BaseBridgeHost(containerID, view, namespace) {

    override val platformType: PlatformType get() = PlatformType.WEB

    /**
     * Returns the emitter from the constructor, not a new dispatcher per call.
     */
    override fun getEventDispatcher(): EventEmitter2 {
        return jsEventDelegate
    }
}
