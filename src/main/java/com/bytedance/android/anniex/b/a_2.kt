package com.bytedance.android.anniex.b

import android.app.Activity
import android.view.View
import android.webkit.WebViewClient
import com.bytedance.android.anniex.c.b.b.b_2
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.o

/**
 * Builds an AnnieX card for a page: its host activity, the page's global props, its web and Lynx view
 * clients and container settings; a(uri) sets the card's schema and a() makes the card's view, a Lynx
 * view of the host activity.
 */
class a_2 private constructor() {
    private var activity: Activity? = null
    private var globalProps: Map<String, Any?> = emptyMap()
    private var webViewClient: WebViewClient? = null
    private var lynxViewClient: o? = null
    private var settings: b_2? = null
    private var schema: String? = null

    fun b(activity: Activity) {
        this.activity = activity
    }

    fun a(props: Map<String, Any?>) {
        globalProps = props
    }

    fun a(client: WebViewClient) {
        webViewClient = client
    }

    fun a(client: o) {
        lynxViewClient = client
    }

    fun a(settings: b_2) {
        this.settings = settings
    }

    fun a(uri: String) {
        schema = uri
    }

    fun a(): View = LynxView(activity!!)

    companion object {
        fun a(block: a_2.() -> Unit): a_2 = a_2().apply(block)
    }
}
