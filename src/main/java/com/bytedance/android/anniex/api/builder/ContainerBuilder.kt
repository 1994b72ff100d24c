package com.bytedance.android.anniex.api.builder

import android.content.Context
import android.webkit.WebViewClient
import com.bytedance.android.anniex.api.container.listener.ViewListener
import com.zenlafen.tasm.o

/**
 * What an AnnieX container is built from: its host context, the page's global props, the clients
 * of its web or Lynx view, and the listener told when its view has loaded.
 */
class ContainerBuilder(val context: Context) {
    var globalProps: Map<String, Any?> = emptyMap()
    var webViewClient: WebViewClient? = null
    var lynxViewClient: o? = null
    var listener: ViewListener? = null
}
